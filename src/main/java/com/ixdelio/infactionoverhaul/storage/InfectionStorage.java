package com.ixdelio.infactionoverhaul.storage;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Attaches an {@link InfectionChunkData} capability to every server-side chunk (it rides the chunk's own
 * NBT) and exposes typed global accessors.
 */
@Mod.EventBusSubscriber(modid = "infactionoverhaul")
public final class InfectionStorage {

    /**
     * Stays null until Forge injects it; until then every accessor finds no data, reads return
     * null and writes do nothing.
     */
    @CapabilityInject(InfectionChunkData.class)
    public static Capability<InfectionChunkData> CAPABILITY = null;

    /**
     * The record is saved in the chunk's NBT under this key, so changing it leaves earlier saves
     * unread.
     */
    private static final ResourceLocation KEY = new ResourceLocation("infactionoverhaul", "infection_data");

    private InfectionStorage() {
    }

    public static void register() {
        CapabilityManager.INSTANCE.register(InfectionChunkData.class,
                new Capability.IStorage<InfectionChunkData>() {
                    @Override
                    public NBTBase writeNBT(Capability<InfectionChunkData> capability, InfectionChunkData instance, EnumFacing side) {
                        return instance.serializeNBT();
                    }

                    @Override
                    public void readNBT(Capability<InfectionChunkData> capability, InfectionChunkData instance, EnumFacing side, NBTBase nbt) {
                        // Throws ClassCastException if the stored tag isn't a compound.
                        instance.deserializeNBT((NBTTagCompound) nbt);
                    }
                },
                InfectionChunkData::new);
    }

    @SubscribeEvent
    public static void attachToChunk(AttachCapabilitiesEvent<Chunk> event) {
        // Only server-side chunks carry infection data.
        if (!event.getObject().func_177412_p().field_72995_K) {
            event.addCapability(KEY, new Provider());
        }
    }

    /**
     * @return the infection record for {@code pos}, or null if the block isn't infected.
     */
    @Nullable
    public static InfectionChunkData.Entry get(World world, BlockPos pos) {
        InfectionChunkData data = get(world.func_175726_f(pos));
        return data != null ? data.get(pos) : null;
    }

    /**
     * Records {@code pos} as infected at {@code stage}, storing {@code original} as what it really is.
     */
    public static void put(World world, BlockPos pos, @Nullable IBlockState original, int stage) {
        Chunk chunk = world.func_175726_f(pos);
        InfectionChunkData data = get(chunk);
        if (data != null) {
            data.put(pos, new InfectionChunkData.Entry(original, stage));
            // Follows every change to the record, matching remove()'s note that a change needs the
            // chunk marked dirty.
            chunk.func_76630_e();
        }
    }

    /**
     * Updates the stage of an infected block, or records it without an original state if it isn't tracked
     * yet.
     */
    public static void setStage(World world, BlockPos pos, int stage) {
        Chunk chunk = world.func_175726_f(pos);
        InfectionChunkData data = get(chunk);
        InfectionChunkData.Entry entry = data != null ? data.get(pos) : null;
        if (entry != null) {
            // The entry is the one held in the map, so this edit is the update; the chunk still
            // has to be marked.
            entry.stage = stage;
            chunk.func_76630_e();
        } else if (data != null) {
            // No record yet: track it with no original state.
            data.put(pos, new InfectionChunkData.Entry(null, stage));
            chunk.func_76630_e();
        }
    }

    /**
     * Forgets the record for {@code pos}.
     */
    public static void remove(World world, BlockPos pos) {
        Chunk chunk = world.func_175726_f(pos);
        InfectionChunkData data = get(chunk);
        // Only an actual removal marks the chunk, so removing an untracked block leaves it
        // unmodified.
        if (data != null && data.remove(pos)) {
            chunk.func_76630_e();
        }
    }

    @Nullable
    private static InfectionChunkData get(Chunk chunk) {
        return CAPABILITY != null ? chunk.getCapability(CAPABILITY, null) : null;
    }

    /** Self-serializing provider so the chunk's NBT round-trips the record. */
    private static final class Provider implements ICapabilitySerializable<NBTTagCompound> {
        /**
         * One record per chunk, created empty and filled by deserializeNBT when saved data exists.
         */
        private final InfectionChunkData data = new InfectionChunkData();

        @Override
        public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing) {
            // Answers only for this capability and ignores the side.
            return capability == CAPABILITY;
        }

        @Nullable
        @Override
        @SuppressWarnings("unchecked")
        public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
            return capability == CAPABILITY ? CAPABILITY.cast(this.data) : null;
        }

        @Override
        public NBTTagCompound serializeNBT() {
            return this.data.serializeNBT();
        }

        @Override
        public void deserializeNBT(NBTTagCompound nbt) {
            this.data.deserializeNBT(nbt);
        }
    }
}
