/*
 * Checks the block reading and saved state behind the chunk scan and the simulation:
 * SectionSnapshot must copy a section's blocks for each palette width without turning its fast
 * copy off, BlockClassifier must sort states into kinds by material, hardness and recorded
 * infection stage, and SimulationData must keep its saved grid and clock fields across NBT writes
 * and reads, refusing a version it does not know.
 */
package com.ixdelio.infactionoverhaul.simulation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ixdelio.infactionoverhaul.block.BlockInfestedModOre;
import com.ixdelio.infactionoverhaul.block.BlockParasiteOre;
import com.ixdelio.infactionoverhaul.storage.InfectionChunkData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

import org.junit.jupiter.api.Test;

/** The block-reading and saved-state rules the chunk scan and the simulation rest on. */
class SimulationRulesTest {

    @Test
    void sectionSnapshotDecodesEveryPaletteWidth() throws Exception {
        // states their global id gives back (what a section holds), and new blocks up to 257
        List<IBlockState> states = new ArrayList<>();
        // Keeps only states whose global id maps back to the same state, once each.
        for (IBlockState s : Block.field_176229_d) {
            if (Block.field_176229_d.func_148745_a(Block.field_176229_d.func_148747_b(s)) == s && !states.contains(s)) {
                states.add(s);
            }
        }
        // Adds registered blocks until there are 257 states, one more than 256, so the last
        // section needs the global palette.
        while (states.size() <= 256) {
            Block block = new Block(Material.field_151576_e).setRegistryName("test", "b" + states.size());
            Block.registerBlock(block);
            states.add(block.func_176223_P());
        }
        // 4 bits (linear palette), 5 bits (entries straddle two longs), global palette
        for (int n : new int[] {3, 20, states.size()}) {
            ExtendedBlockStorage section = new ExtendedBlockStorage(0, true);
            for (int i = 0; i < 4096; i++) {
                // Fills index i at x = i & 15, y = i >> 8, z = (i >> 4) & 15 with state (i × 7 +
                // 1) mod n; for i = 17 this is (1, 0, 1) with state 120 mod n.
                section.func_177484_a(i & 15, i >> 8, (i >> 4) & 15, states.get((i * 7 + 1) % n));
            }
            SectionSnapshot snap = SectionSnapshot.of(section);
            // Changing the section after taking the snapshot must not show in it: (3, 2, 1) is
            // index 2 × 256 + 1 × 16 + 3 = 531, which must still read its old state.
            section.func_177484_a(3, 2, 1, Blocks.field_150348_b.func_176223_P());
            for (int i = 0; i < 4096; i++) {
                assertSame(states.get((i * 7 + 1) % n), snap.get(i & 15, i >> 8, (i >> 4) & 15), n + " states, index " + i);
            }
        }
        // Reads the private static flag by reflection; it must still be false after all three
        // widths have been copied.
        Field disabled = SectionSnapshot.class.getDeclaredField("fastPathDisabled");
        disabled.setAccessible(true);
        assertFalse((Boolean) disabled.get(null), "fast copy stayed on");
    }

    @Test
    void classifierKindsByMaterialHardnessAndStoredStage() {
        BlockClassifier classifier = new BlockClassifier();
        List<IBlockState> states = Arrays.asList(Blocks.field_150348_b.func_176223_P(), Blocks.field_150357_h.func_176223_P(),
                Blocks.field_150350_a.func_176223_P(),
                new Block(Material.field_151576_e).func_149711_c(50F).func_176223_P());
        // The first argument is null here, and kinds are still expected to be cached for every
        // listed state.
        classifier.ensureKinds(null, states);
        for (int i = 0; i < states.size(); i++) { // stone, then bedrock, air, too hard
            assertEquals(i == 0 ? BlockClassifier.INFECTABLE : BlockClassifier.NOT_INFECTABLE,
                    (int) classifier.cachedKind(states.get(i)), states.get(i).toString());
        }
        // an infested variant's kind comes from its recorded stage (none = 2); stages 0 and 4 only infectable
        IBlockState ore = new BlockInfestedModOre().func_176223_P();
        InfectionChunkData data = new InfectionChunkData();
        int[] stages = {1, 0, 4};
        int[] kinds = {4, BlockClassifier.INFECTABLE, BlockClassifier.INFECTABLE, 5};
        for (int x = 0; x < 4; x++) {
            // x 0 to 2 get stages 1, 0 and 4; x 3 gets no entry, so it tests the no-record case.
            if (x < 3) data.put(new BlockPos(x, 70, 0), new InfectionChunkData.Entry(null, stages[x]));
            assertEquals(kinds[x], classifier.classify(null, null, data, new BlockPos(x, 70, 0), ore));
        }
        // A parasite ore is classified BIOME at a position with no record.
        assertEquals(BlockClassifier.BIOME, classifier.classify(null, null, data,
                BlockPos.field_177992_a, new BlockParasiteOre().func_176223_P()));
        // VARIANT and TILE do not count as infected, and BECKON_BASE does not count as a beckon.
        assertFalse(BlockClassifier.isInfected(BlockClassifier.VARIANT) || BlockClassifier.isInfected(BlockClassifier.TILE)
                || BlockClassifier.isBeckon(BlockClassifier.BECKON_BASE));
    }

    @Test
    void savedSimulationKeepsGridAndRejectsUnknownVersions() {
        SimulationData data = new SimulationData();
        data.clock = 1200;
        data.lastNodeAgeClock = 900;
        data.gridSnapshot = new byte[] {1, 2, 3};
        // Writes the clock, the last node age and the grid bytes to a tag under the current
        // version.
        NBTTagCompound nbt = data.func_189551_b(new NBTTagCompound());

        SimulationData loaded = new SimulationData();
        loaded.func_76184_a(nbt);
        assertEquals(900, loaded.lastNodeAgeClock);
        // the grid read from disk is written again until a grid replaces it
        assertArrayEquals(new byte[] {1, 2, 3}, loaded.func_189551_b(new NBTTagCompound()).func_74770_j("Grid"));

        // A tag of the current version with a clock but no last node age makes lastNodeAgeClock
        // take the clock, 1200.
        NBTTagCompound older = new NBTTagCompound();
        older.func_74768_a("Version", nbt.func_74762_e("Version"));
        older.func_74772_a("Clock", 1200);
        loaded.func_76184_a(older);
        assertEquals(1200, loaded.lastNodeAgeClock);

        // A tag with Version 2 is refused: the clock keeps 1200 instead of taking 5.
        older.func_74768_a("Version", 2);
        older.func_74772_a("Clock", 5);
        loaded.func_76184_a(older);
        assertEquals(1200, loaded.clock);
    }
}
