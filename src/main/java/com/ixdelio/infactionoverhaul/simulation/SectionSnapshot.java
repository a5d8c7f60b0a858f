package com.ixdelio.infactionoverhaul.simulation;

import com.ixdelio.infactionoverhaul.InfactionOverhaul;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.BitArray;
import net.minecraft.world.chunk.BlockStateContainer;
import net.minecraft.world.chunk.BlockStatePaletteRegistry;
import net.minecraft.world.chunk.IBlockStatePalette;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

/**
 * A copy of a chunk section's 4096 {@link IBlockState}s that can be read later without touching the
 * live section.
 * <p>
 * The fast path copies the section's packed ID array and its palette and decodes one state per query with
 * the same shifts and masks vanilla uses. The layout is read by reflection and the copy is checked against
 * the section at sample positions; if anything does not fit, the fast path is turned off and every state
 * is copied one by one instead.
 */
final class SectionSnapshot {

    /** Positions compared when verifying a fast copy. */
    private static final int SAMPLES = 32;

    @Nullable
    private static Field storageField;
    @Nullable
    private static Field paletteField;
    /**
     * Once set, this flag stays set, so every later section uses the one-by-one copy.
     */
    private static volatile boolean fastPathDisabled;
    private static boolean initialized;

    @Nullable
    private final long[] data;
    private final int bits;
    /** Indexed palette, or null when the palette is the global registry. */
    @Nullable
    private final IBlockState[] palette;
    @Nullable
    private final IBlockStatePalette globalPalette;
    @Nullable
    private final IBlockState[] states;

    private SectionSnapshot(@Nullable long[] data, int bits, @Nullable IBlockState[] palette,
            @Nullable IBlockStatePalette globalPalette, @Nullable IBlockState[] states) {
        this.data = data;
        this.bits = bits;
        this.palette = palette;
        this.globalPalette = globalPalette;
        this.states = states;
    }

    @Nullable
    static SectionSnapshot of(@Nullable ExtendedBlockStorage section) {
        // Missing or empty sections have nothing to copy.
        if (section == null || section.func_76663_a()) return null;
        if (!fastPathDisabled) {
            SectionSnapshot fast = tryFast(section);
            if (fast != null) return fast;
        }
        // The index layout matches get(): bits 0-3 are x, 4-7 are z, 8-11 are y.
        IBlockState[] states = new IBlockState[4096];
        for (int i = 0; i < 4096; i++) {
            states[i] = section.func_177485_a(i & 15, (i >> 8) & 15, (i >> 4) & 15);
        }
        return new SectionSnapshot(null, 0, null, null, states);
    }

    /** State at section-local coordinates, each 0-15, read from the copy. */
    IBlockState get(int x, int y, int z) {
        // For example, x=3, y=2, z=1 gives index 2*256 + 1*16 + 3 = 531.
        int index = (y << 8) | (z << 4) | x;
        if (states != null) return states[index];
        int id = getAt(index);
        // An id past the copied palette decodes to null and then to the default below.
        IBlockState state = palette != null
                ? id < palette.length ? palette[id] : null
                : globalPalette.func_186039_a(id);
        return state != null ? state : Blocks.field_150350_a.func_176223_P();
    }

    /** Reads one packed entry the way {@link BitArray} does. */
    private int getAt(int index) {
        // An entry can straddle two longs. With bits=5 and index=12: bitIndex=60, start=0,
        // end=(65-1)>>6=1, offset=60. The low 4 bits come from data[0] >>> 60 and the top bit from
        // data[1] << 4.
        long mask = (1L << bits) - 1L;
        int bitIndex = index * bits;
        int start = bitIndex >> 6;
        int end = (((index + 1) * bits) - 1) >> 6;
        int offset = bitIndex & 63;
        if (start == end) return (int) ((data[start] >>> offset) & mask);
        return (int) (((data[start] >>> offset) | (data[end] << (64 - offset))) & mask);
    }

    @Nullable
    private static SectionSnapshot tryFast(ExtendedBlockStorage section) {
        try {
            if (!initialized) initReflection();
            if (storageField == null || paletteField == null) {
                disable("BlockStateContainer layout not recognized");
                return null;
            }
            BlockStateContainer container = section.func_186049_g();
            BitArray storage = (BitArray) storageField.get(container);
            IBlockStatePalette sourcePalette = (IBlockStatePalette) paletteField.get(container);
            // A missing array or palette falls back for this section only, without disabling the
            // fast path.
            if (storage == null || sourcePalette == null) return null;

            long[] longs = storage.func_188143_a();
            // The width is derived from the array size. For example, 256 longs * 64 / 4096 gives 4
            // bits per entry.
            int bits = longs.length * 64 / 4096;
            if (bits < 1 || bits > 32) {
                disable("unexpected bits per entry " + bits);
                return null;
            }

            IBlockState[] palette = null;
            IBlockStatePalette global = null;
            if (sourcePalette instanceof BlockStatePaletteRegistry) {
                global = sourcePalette;
            } else {
                // The copy covers every id the width can encode, not only the filled palette
                // entries.
                palette = new IBlockState[1 << bits];
                for (int i = 0; i < palette.length; i++) {
                    palette[i] = sourcePalette.func_186039_a(i);
                }
            }
            // The array is cloned so later edits to the live section never reach the snapshot.
            SectionSnapshot snapshot = new SectionSnapshot(longs.clone(), bits, palette, global, null);
            // A single mismatch turns the fast path off for all sections, not just this one.
            if (!snapshot.matches(section)) {
                disable("copied section does not match the original");
                return null;
            }
            return snapshot;
        } catch (ReflectiveOperationException | RuntimeException e) {
            disable(e.toString());
            return null;
        }
    }

    /** Checks the copy against the live section at spread-out sample positions. */
    private boolean matches(ExtendedBlockStorage section) {
        for (int k = 0; k < SAMPLES; k++) {
            // Sample k lands at k*128 + k*37, wrapped to 0-4095. For example, k=1 gives 165 and
            // k=31 gives 1019. Each sample falls at a different offset within the section.
            int i = (k * 4096 / SAMPLES + k * 37) & 4095;
            int x = i & 15, z = (i >> 4) & 15, y = (i >> 8) & 15;
            // States are compared by reference.
            if (get(x, y, z) != section.func_177485_a(x, y, z)) return false;
        }
        return true;
    }

    private static synchronized void initReflection() {
        // Re-checked under the lock so the fields are looked up only once.
        if (initialized) return;
        // The fields are recognized by type rather than name; the static registry palette, which has the
        // same type as the instance palette, is skipped.
        for (Field field : BlockStateContainer.class.getDeclaredFields()) {
            if (field.getType() == BitArray.class && storageField == null) {
                field.setAccessible(true);
                storageField = field;
            } else if (field.getType() == IBlockStatePalette.class
                    && !Modifier.isStatic(field.getModifiers()) && paletteField == null) {
                field.setAccessible(true);
                paletteField = field;
            }
        }
        initialized = true;
    }

    private static void disable(String reason) {
        // Only the first reason is logged.
        if (!fastPathDisabled) {
            fastPathDisabled = true;
            InfactionOverhaul.LOGGER.warn("Fast chunk section copy disabled ({}); using the safe copy instead", reason);
        }
    }
}
