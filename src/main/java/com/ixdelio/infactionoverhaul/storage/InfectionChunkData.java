package com.ixdelio.infactionoverhaul.storage;

import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.util.INBTSerializable;

/**
 * Per-chunk record of infected blocks, keyed by the packed in-chunk position.
 * <p>
 * Persistence uses a block-state palette: every distinct IBlockState is written once, and each
 * infected block stores just an int index into that palette (with one stage byte alongside it).
 */
public class InfectionChunkData implements INBTSerializable<NBTTagCompound> {

    private static final String TAG_PALETTE = "Palette";
    private static final String TAG_NAME = "Name";
    private static final String TAG_META = "Meta";
    private static final String TAG_POS = "Pos";
    private static final String TAG_STATE = "State";
    private static final String TAG_STAGE = "Stage";

    /**
     * Open-addressed hash keyed by the packed in-chunk position ({@code y<<8 | z<<4 | x}) rather than the
     * long block pos: the chunk coordinates are implicit.
     */
    private final Int2ObjectOpenHashMap<Entry> entries = new Int2ObjectOpenHashMap<>();

    /** The map key for a block position: its in-chunk packed position. */
    public static int key(BlockPos pos) {
        // Only x and z are masked to 4 bits; y fills bits 8 and up unmasked. Example: (33, 70, -5)
        // gives 70<<8 | 11<<4 | 1 = 18097, since -5 & 15 is 11.
        return ((pos.func_177956_o() << 8) | ((pos.func_177952_p() & 15) << 4) | (pos.func_177958_n() & 15));
    }

    @Nullable
    public Entry get(BlockPos pos) {
        return entries.get(key(pos));
    }

    public void put(BlockPos pos, Entry entry) {
        entries.put(key(pos), entry);
    }

    /**
     * Removes the block at {@code pos}, returning whether anything was actually there (i.e. whether the
     * chunk data changed and so needs marking dirty).
     */
    public boolean remove(BlockPos pos) {
        return entries.remove(key(pos)) != null;
    }

    /**
     * Returns a copy of the key → stage mapping for every recorded block.
     */
    public Int2IntOpenHashMap stageSnapshot() {
        // The copy holds plain stage ints, so later stage changes or removals in this chunk don't
        // show in it.
        Int2IntOpenHashMap copy = new Int2IntOpenHashMap(this.entries.size());
        ObjectIterator<Int2ObjectMap.Entry<Entry>> it = this.entries.int2ObjectEntrySet().iterator();
        while (it.hasNext()) {
            Int2ObjectMap.Entry<Entry> e = it.next();
            copy.put(e.getIntKey(), e.getValue().stage);
        }
        return copy;
    }

    public boolean isEmpty() {
        return this.entries.isEmpty();
    }

    @Override
    public NBTTagCompound serializeNBT() {
        // Palette-encode: each distinct IBlockState is written once instead of once per block. A state index
        // of -1 means no original state (none recorded, or its block has no registry name); otherwise it's
        // an index into `palette`.
        List<IBlockState> palette = new ArrayList<>();
        Object2IntMap<IBlockState> paletteIndex = new Object2IntOpenHashMap<>();
        // getInt returns -1 for a state not yet in the palette, so the check below can tell a new
        // state from one stored at index 0.
        paletteIndex.defaultReturnValue(-1);

        int size = this.entries.size();
        int[] positions = new int[size];
        int[] states = new int[size];
        byte[] stages = new byte[size];
        int i = 0;
        ObjectIterator<Int2ObjectMap.Entry<Entry>> it = this.entries.int2ObjectEntrySet().iterator();
        while (it.hasNext()) {
            Int2ObjectMap.Entry<Entry> e = it.next();
            Entry entry = e.getValue();
            int index = -1;
            if (entry.original != null && entry.original.func_177230_c().getRegistryName() != null) {
                int existing = paletteIndex.getInt(entry.original);
                if (existing < 0) {
                    existing = palette.size();
                    palette.add(entry.original);
                    paletteIndex.put(entry.original, existing);
                }
                index = existing;
            }
            // The three arrays are parallel: slot i of each describes the same block, in map
            // iteration order.
            positions[i] = e.getIntKey();
            states[i] = index;
            // The stage is stored as one byte, so only -128..127 round-trip; a stage of 200
            // reloads as -56.
            stages[i] = (byte) entry.stage;
            i++;
        }

        NBTTagList paletteTag = new NBTTagList();
        for (IBlockState state : palette) {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74778_a(TAG_NAME, state.func_177230_c().getRegistryName().toString());
            // Only what the block's metadata encodes survives, because on load the state is
            // rebuilt from this meta.
            tag.func_74768_a(TAG_META, state.func_177230_c().func_176201_c(state));
            paletteTag.func_74742_a(tag);
        }

        NBTTagCompound compound = new NBTTagCompound();
        compound.func_74782_a(TAG_PALETTE, paletteTag);
        compound.func_74783_a(TAG_POS, positions);
        compound.func_74783_a(TAG_STATE, states);
        compound.func_74773_a(TAG_STAGE, stages);
        return compound;
    }

    @Override
    public void deserializeNBT(NBTTagCompound compound) {
        // Clear first so loading replaces the record instead of merging into what was there.
        this.entries.clear();

        // 10 is the NBT compound tag type; a missing or differently typed list loads as an empty
        // palette.
        NBTTagList paletteTag = compound.func_150295_c(TAG_PALETTE, 10);
        IBlockState[] palette = new IBlockState[paletteTag.func_74745_c()];
        for (int i = 0; i < palette.length; i++) {
            NBTTagCompound tag = paletteTag.func_150305_b(i);
            Block block = Block.field_149771_c.func_82594_a(new ResourceLocation(tag.func_74779_i(TAG_NAME)));
            // A name that resolves to air loads as no original state.
            palette[i] = block == Blocks.field_150350_a ? null : block.func_176203_a(tag.func_74762_e(TAG_META));
        }

        int[] positions = compound.func_74759_k(TAG_POS);
        int[] states = compound.func_74759_k(TAG_STATE);
        byte[] stages = compound.func_74770_j(TAG_STAGE);
        // Missing arrays read as empty and mismatched lengths are cut to the shortest, so only
        // complete position/state/stage triples load.
        int size = Math.min(positions.length, Math.min(states.length, stages.length));
        for (int i = 0; i < size; i++) {
            int index = states[i];
            // -1 or an index outside the palette becomes a null original rather than an error.
            IBlockState original = (index >= 0 && index < palette.length) ? palette[index] : null;
            this.entries.put(positions[i], new Entry(original, stages[i]));
        }
    }

    /**
     * One infected block: the hidden {@link #original} backing state (null when none is known) and the
     * current infection {@link #stage}.
     */
    public static final class Entry {
        @Nullable
        public final IBlockState original;
        /**
         * Mutable so a stage change can update the shared entry in place without replacing it in
         * the map.
         */
        public int stage;

        public Entry(@Nullable IBlockState original, int stage) {
            this.original = original;
            this.stage = stage;
        }
    }
}
