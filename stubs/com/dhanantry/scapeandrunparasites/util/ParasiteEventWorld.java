// Stand-in for SRP's com.dhanantry.scapeandrunparasites.util.ParasiteEventWorld (only what the mod calls).
package com.dhanantry.scapeandrunparasites.util;

import com.dhanantry.scapeandrunparasites.SRPMain;
import com.dhanantry.scapeandrunparasites.block.BlockInfestedRubble;
import com.dhanantry.scapeandrunparasites.block.BlockParasiteRubble;
import com.dhanantry.scapeandrunparasites.init.SRPBlocks;
import com.dhanantry.scapeandrunparasites.network.SRPPacketBiomeChange;
import com.dhanantry.scapeandrunparasites.util.config.SRPConfig;
import com.dhanantry.scapeandrunparasites.util.config.SRPConfigSystems;
import com.dhanantry.scapeandrunparasites.util.config.SRPConfigWorld;
import com.dhanantry.scapeandrunparasites.world.SRPSaveData;
import com.dhanantry.scapeandrunparasites.world.SRPWorldData;
import com.dhanantry.scapeandrunparasites.world.biome.BiomeParasite;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import srpmixins.SRPMixins;

/**
 * SRP's world-side spreading: beckon infestation around infested blocks, the parasite biome stain
 * around parasite blocks, node biome spread, and the global block counters (reset once per SRP day).
 */
@Mod.EventBusSubscriber(modid = SRPMain.MODID)
public class ParasiteEventWorld {

    /** Blocks infested / stained since the last daily reset. */
    public static int blockInfestedCount;
    public static int blockParasiteCount;

    /**
     * Beckon infestation from pos into its six neighbours at the given stage. Stages 1-3 raise SRP's
     * lower-staged infested blocks and infest the rest (stage 1 only soil and wood, 2-3 rock too);
     * stages 4 and 5 purify: they pass themselves on to SRP's infested blocks and convert nothing.
     */
    public static void canInfestBlock(World world, BlockPos pos, Random rand, int stage, boolean fromVenkrol) {
        if (world.field_72995_K || blockInfestedCount > SRPConfig.BlockInfestedLimit) {
            return;
        }
        int covertedBlocks = 0;
        for (EnumFacing facing : EnumFacing.values()) {
            BlockPos target = pos.func_177972_a(facing);
            IBlockState state = world.func_180495_p(target);
            Block block = state.func_177230_c();
            if (block instanceof BlockInfestedRubble) {
                passStage(world, target, state, stage);
                continue;
            }
            if (state.func_185904_a() == Material.field_151579_a
                    || Loader.isModLoaded("srpmixins") && SRPMixins.infestationCanceled(world, pos, state, false, stage, facing)) {
                continue;
            }
            if (blockException(world, target, block, state, SRPConfigSystems.blockBList,
                    SRPConfigSystems.blockBListWhite, SRPConfigSystems.rsBlockIMaxH)) {
                continue;
            }
            IBlockState infested = infestedForm(state, stage);
            if (infested != null) {
                world.func_175656_a(target, infested);
                covertedBlocks++;
            }
        }
        if (covertedBlocks > 0) {
            blockInfestedCount += covertedBlocks;
            if (SRPConfigSystems.useEvolution) {
                SRPSaveData.get(world).setTotalKills(world.field_73011_w.getDimension(),
                        covertedBlocks * SRPConfigSystems.valueBlock, true, world, true);
            }
        }
    }

    /**
     * The parasite biome stain from pos into its six neighbours: SRP's infested blocks turn parasite,
     * other blocks take the parasite block of their material.
     */
    public static void spreadBiomeBlockStain(World world, BlockPos pos, Random rand) {
        if (world.field_72995_K || blockParasiteCount > SRPConfig.BlockParasiteLimit) {
            return;
        }
        int covertedBlocks = 0;
        for (EnumFacing facing : EnumFacing.values()) {
            BlockPos target = pos.func_177972_a(facing);
            IBlockState state = world.func_180495_p(target);
            Block block = state.func_177230_c();
            IBlockState parasite = parasiteOfInfested(block);
            if (parasite == null) {
                if (state.func_185904_a() == Material.field_151579_a
                        || Loader.isModLoaded("srpmixins") && SRPMixins.infestationCanceled(world, target, state, true, 0, facing)) {
                    continue;
                }
                if (blockException(world, target, block, state, SRPConfigWorld.blockBBiomeList,
                        SRPConfigWorld.blockBBiomeListWhite, SRPConfigWorld.biomeBlockIMaxH)) {
                    continue;
                }
                parasite = parasiteForm(state);
            }
            if (parasite != null) {
                world.func_175656_a(target, parasite);
                covertedBlocks++;
            }
        }
        if (covertedBlocks > 0) {
            blockParasiteCount += covertedBlocks;
            if (SRPConfigSystems.useEvolution) {
                SRPSaveData.get(world).setTotalKills(world.field_73011_w.getDimension(),
                        covertedBlocks * SRPConfigSystems.valueBlock, true, world, true);
            }
        }
    }

    /**
     * True when SRP must leave the block alone: air, liquids, unbreakable or harder than maxHardness,
     * SRP's own blocks, and names filtered out by the list.
     */
    public static boolean blockException(World world, BlockPos pos, Block block, IBlockState state,
                                         String[] list, boolean whiteList, float maxHardness) {
        Material material = state.func_185904_a();
        if (material == Material.field_151579_a || material.func_76224_d()) {
            return true;
        }
        float hardness = state.func_185887_b(world, pos);
        if (hardness < 0 || hardness > maxHardness) {
            return true;
        }
        ResourceLocation id = block.getRegistryName();
        return id == null || SRPMain.MODID.equals(id.func_110624_b())
                || ParasiteEventEntity.checkName(id.toString(), list, whiteList);
    }

    /** Delay in ticks of a staged block's scheduled update: shorter at higher stages. */
    public static int getTimer(int stage) {
        return stage >= 4 ? 40 : 400 - 100 * Math.max(0, stage);
    }

    /**
     * The size (1-3) of the largest node whose spread reaches pos, or 0 when none does (or nodes are
     * off in this dimension). With horizontal, only x and z count.
     */
    public static int canBiomeStillExist(World world, BlockPos pos, boolean horizontal) {
        if (!SRPConfigWorld.nodesActivated || !nodeDimension(world.field_73011_w.getDimension())) {
            return 0;
        }
        SRPWorldData data = SRPWorldData.get(world);
        List<Integer> xs = data.getNodes("x");
        List<Integer> ys = data.getNodes("y");
        List<Integer> zs = data.getNodes("z");
        List<Integer> ages = data.getNodes("a");
        int best = 0;
        for (int i = 0; i < xs.size(); i++) {
            int size = nodeSize(ages.get(i));
            double dx = pos.func_177958_n() - xs.get(i);
            double dy = horizontal ? 0 : pos.func_177956_o() - ys.get(i);
            double dz = pos.func_177952_p() - zs.get(i);
            double reach = data.getDistanceSpreadByAge(size, false);
            if (dx * dx + dy * dy + dz * dz <= reach * reach) {
                best = Math.max(best, size);
            }
        }
        return best;
    }

    /** Turns the columns within size blocks of pos (a square) to the parasite biome. */
    public static void SpreadBiome(World world, BlockPos pos, int size) {
        if (world.field_72995_K || !SRPConfigWorld.biomeRegster) {
            return;
        }
        for (int dx = -size; dx <= size; dx++) {
            for (int dz = -size; dz <= size; dz++) {
                BlockPos column = pos.func_177982_a(dx, 0, dz);
                if (!world.func_175667_e(column)) {
                    continue;
                }
                Biome biome = world.func_180494_b(column);
                if (biome instanceof BiomeParasite || biome.getRegistryName() == null
                        || ParasiteEventEntity.checkName(biome.getRegistryName().toString(),
                                SRPConfigWorld.biomeBlackList, SRPConfigWorld.biomeBlackListInverted)) {
                    continue;
                }
                positionToParasiteBiome(world, column);
                SRPMain.network.sendToDimension(new SRPPacketBiomeChange(column, true),
                        world.field_73011_w.getDimension());
            }
        }
    }

    /** The column at pos becomes the parasite biome. */
    public static void positionToParasiteBiome(World world, BlockPos pos) {
        Chunk chunk = world.func_175726_f(pos);
        chunk.func_76605_m()[(pos.func_177952_p() & 15) << 4 | (pos.func_177958_n() & 15)] =
                (byte) Biome.func_185362_a(BiomeParasite.INSTANCE);
        chunk.func_76630_e();
    }

    /** Infested rubble and stain at purifying stages force the stage on the blocks around them. */
    public static void purifyArea(World world, BlockPos center, int range, int rangeY) {
        for (BlockPos pos : BlockPos.func_177980_a(center.func_177982_a(-range, -rangeY, -range),
                center.func_177982_a(range, rangeY, range))) {
            IBlockState state = world.func_180495_p(pos);
            if (state.func_177230_c() instanceof BlockInfestedRubble && state.func_177229_b(BlockInfestedRubble.STAGE) < 4) {
                world.func_175656_a(pos, state.func_177226_a(BlockInfestedRubble.STAGE, 5));
            }
        }
    }

    /** Once per SRP day: the block counters reset and nodes in loaded areas grow a day older. */
    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        World world = event.world;
        if (event.phase != TickEvent.Phase.END || world.field_72995_K
                || world.func_82737_E() % Math.max(1, SRPConfig.dayTickValue) != 0) {
            return;
        }
        if (world.field_73011_w.getDimension() == 0) {
            blockInfestedCount = 0;
            blockParasiteCount = 0;
        }
        if (SRPConfigWorld.nodesActivated && nodeDimension(world.field_73011_w.getDimension())) {
            SRPWorldData data = SRPWorldData.get(world);
            List<Integer> ages = data.getNodes("a");
            for (int i = 0; i < ages.size(); i++) {
                BlockPos node = new BlockPos(data.getNodes("x").get(i), data.getNodes("y").get(i), data.getNodes("z").get(i));
                if (world.func_175697_a(node, 3)) {
                    ages.set(i, ages.get(i) + 1);
                    data.func_76185_a();
                }
            }
        }
    }

    /** Node size from its age in SRP days. */
    public static int nodeSize(int age) {
        return age >= SRPConfigWorld.timeNeedeToNodeThree ? 3 : age >= SRPConfigWorld.timeNeedeToNodeTwo ? 2 : 1;
    }

    private static boolean nodeDimension(int dimension) {
        for (int dim : SRPConfigWorld.blackListedDimensionsNodes) {
            if (dim == dimension) {
                return true;
            }
        }
        return false;
    }

    /** Raises an infested block's stage, or passes a purifying stage on to it. */
    private static void passStage(World world, BlockPos pos, IBlockState state, int stage) {
        int current = state.func_177229_b(BlockInfestedRubble.STAGE);
        if (current < 4 && current < stage && stage >= 1) {
            world.func_175656_a(pos, state.func_177226_a(BlockInfestedRubble.STAGE, stage));
        }
    }

    @Nullable
    private static IBlockState infestedForm(IBlockState state, int stage) {
        if (stage < 1 || stage >= 4) {
            return null;
        }
        Material material = state.func_185904_a();
        if (material == Material.field_151576_e) {
            return stage >= 2 ? SRPBlocks.InfestedRubble.func_176223_P().func_177226_a(BlockInfestedRubble.STAGE, stage) : null;
        }
        if (material == Material.field_151578_c || material == Material.field_151577_b || material == Material.field_151595_p) {
            return SRPBlocks.InfestedStain.func_176223_P().func_177226_a(BlockInfestedRubble.STAGE, stage);
        }
        return material == Material.field_151575_d ? SRPBlocks.InfestedTrunk.func_176223_P() : null;
    }

    @Nullable
    private static IBlockState parasiteOfInfested(Block block) {
        if (block == SRPBlocks.InfestedRubble) {
            return rubble(BlockParasiteRubble.EnumType.STONE);
        }
        if (block == SRPBlocks.InfestedStain) {
            return SRPBlocks.ParasiteStain.func_176223_P();
        }
        return block == SRPBlocks.InfestedTrunk ? SRPBlocks.ParasiteTrunk.func_176223_P() : null;
    }

    @Nullable
    private static IBlockState parasiteForm(IBlockState state) {
        Material material = state.func_185904_a();
        String id = String.valueOf(state.func_177230_c().getRegistryName());
        if (material == Material.field_151576_e) {
            return rubble(id.contains("brick") ? BlockParasiteRubble.EnumType.BRICKS : BlockParasiteRubble.EnumType.STONE);
        }
        if (material == Material.field_151573_f) {
            return rubble(BlockParasiteRubble.EnumType.METAL);
        }
        if (material == Material.field_151575_d) {
            return id.contains("log") ? SRPBlocks.ParasiteTrunk.func_176223_P()
                    : rubble(id.contains("mushroom") ? BlockParasiteRubble.EnumType.FUNGUS : BlockParasiteRubble.EnumType.WOOD);
        }
        if (material == Material.field_151578_c || material == Material.field_151577_b || material == Material.field_151595_p) {
            return SRPBlocks.ParasiteStain.func_176223_P();
        }
        return material == Material.field_151588_w || material == Material.field_151598_x
                ? SRPBlocks.BloodyIce.func_176223_P() : null;
    }

    private static IBlockState rubble(BlockParasiteRubble.EnumType type) {
        return SRPBlocks.ParasiteRubble.func_176223_P().func_177226_a(BlockParasiteRubble.VARIANT, type);
    }
}
