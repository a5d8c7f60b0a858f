/*
 * Checks the rules the infection code rests on: which OreType a block maps to after OreHandler
 * reloads its config lists, which InfectedTexture a block's material and registry name give, how
 * stair and slab variants fall back to a replacement that keeps their shape, and how
 * InfectionChunkData keys positions and round-trips its records through NBT. The ore test writes
 * the static IOConfig.ores arrays and must call OreHandler.reloadConfig after each change for it
 * to take effect; its finally block restores the lists and reloads, so later tests see the default
 * lists.
 */
package com.ixdelio.infactionoverhaul.infection;

import static com.ixdelio.infactionoverhaul.infection.InfectedTexture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dhanantry.scapeandrunparasites.block.BlockInfestedOre;
import com.ixdelio.infactionoverhaul.IOConfig;
import com.ixdelio.infactionoverhaul.storage.InfectionChunkData;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.BlockSlab;
import net.minecraft.block.BlockStairs;
import net.minecraft.block.BlockStoneSlab;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.oredict.OreDictionary;

import org.junit.jupiter.api.Test;

/** The ore, texture, shape and record rules the infection jobs rest on. */
class InfectionRulesTest {

    private static IBlockState st(Block block) {
        return block.func_176223_P();
    }

    /**
     * Reads the ore type through OreHandler, so the answer depends on the config loaded by the
     * latest reloadConfig call.
     */
    private static OreType ore(Block block) {
        return OreHandler.oreType(block.func_176223_P());
    }

    private static InfectedTexture biome(Block block) {
        return InfectedTexture.forBiome(block.func_176223_P());
    }

    @Test
    void oreTypesFollowSrpOrderAndConfigListsSkippingBadEntries() {
        // fromSrp and getSrpType must be inverse for every SRP ore type, so the order of OreType
        // follows the SRP enum.
        for (BlockInfestedOre.EnumType srp : BlockInfestedOre.EnumType.values()) {
            assertEquals(srp, OreType.fromSrp(srp).getSrpType());
        }
        // Gives blocks ore dictionary names for the config lists to match; one block gets two
        // names, one of which the modded texture list names.
        OreDictionary.registerOre("oreFoo", Blocks.field_150417_aV);
        OreDictionary.registerOre("oreCopper", Blocks.field_150417_aV);
        OreDictionary.registerOre("oreLead", Blocks.field_150347_e);
        try {
            // The test expects padding around the name and the kind to be ignored and the kind to
            // match regardless of case ("Gold" gives GOL), while an unknown kind or an entry with
            // two '=' is skipped without error.
            IOConfig.ores.extraOres = new String[] {" minecraft:quartz_block = Gold ",
                    "minecraft:quartz_block=bogus", "minecraft:dirt=co=x", "minecraft:quartz_ore=dia"};
            // "oreLead = Iron" turns the block named oreLead into IRO; the entry without '=' and
            // the one with an unknown kind are expected to be skipped.
            IOConfig.ores.oreDictKinds = new String[] {"oreLead = Iron", "oreLead", "oreLead=nope"};
            // " COPPER " still counts after trimming and ignoring case, so the block named both
            // oreFoo and oreCopper gets COPPER; "bogus" is skipped.
            IOConfig.ores.moddedOreTextures = new String[] {" COPPER ", "bogus"};
            OreHandler.reloadConfig();
            assertEquals(OreType.GOL, ore(Blocks.field_150371_ca));
            assertNull(ore(Blocks.field_150346_d));
            assertEquals(OreType.DIA, ore(Blocks.field_150449_bY)); // beats oreQuartz
            assertEquals(OreType.IRO, ore(Blocks.field_150347_e));
            assertEquals(OreType.COPPER, ore(Blocks.field_150417_aV)); // oreFoo, oreCopper
            // Once the extra ores are cleared and copper leaves the modded list, both blocks
            // checked next fall back to OreType.UN.
            IOConfig.ores.extraOres = new String[0];
            IOConfig.ores.moddedOreTextures = new String[] {"lead"};
            OreHandler.reloadConfig();
            assertEquals(OreType.UN, ore(Blocks.field_150417_aV));
            assertEquals(OreType.UN, ore(Blocks.field_150449_bY));
        } finally {
            // Restores the default lists and reloads, even when an assert fails, so the static
            // config does not leak into other tests.
            IOConfig.ores.extraOres = IOConfig.ores.oreDictKinds = new String[0];
            IOConfig.ores.moddedOreTextures = new String[] {"copper", "lead", "osmium", "tin", "uranium"};
            OreHandler.reloadConfig();
        }
    }

    @Test
    void texturesFollowMaterialAndName() {
        assertEquals(PARASITE_BRICKS, biome(Blocks.field_150390_bg));
        assertEquals(PARASITE_STONE, biome(Blocks.field_150348_b));
        assertEquals(PARASITE_METAL, biome(new Block(Material.field_151573_f)));
        // A wood-material block registered as red_mushroom_block gets fungus, not wood, so the
        // registry name is checked before the material.
        assertEquals(PARASITE_FUNGUS, biome(new Block(Material.field_151575_d).setRegistryName("minecraft", "red_mushroom_block")));
        assertEquals(PARASITE_WOOD, biome(Blocks.field_150476_ad));
        assertNull(biome(Blocks.field_150346_d));
    }

    @Test
    void variantKindsAndShapeKeepingFallbacks() {
        assertEquals(VariantKind.SLAB, VariantKind.of(Blocks.field_150333_U));
        assertNull(VariantKind.of(Blocks.field_150334_T)); // a double slab is a full block
        // Stairs facing east on the top half, so the fallback can be checked for keeping both
        // properties.
        IBlockState stairs = st(Blocks.field_150390_bg).func_177226_a(BlockStairs.field_176309_a, EnumFacing.EAST)
                .func_177226_a(BlockStairs.field_176308_b, BlockStairs.EnumHalf.TOP);
        // The expected fallback is the same state string with the block name changed, so facing
        // and half carry over unchanged.
        assertEquals(stairs.toString().replace("stone_brick", "stone"), VariantKind.STAIRS.fallback(stairs).toString());
        IBlockState slab = st(Blocks.field_150333_U).func_177226_a(BlockSlab.field_176554_a, BlockSlab.EnumBlockHalf.TOP);
        // The slab fallback keeps the top half and only swaps the stone-slab variant to
        // COBBLESTONE.
        assertEquals(slab.func_177226_a(BlockStoneSlab.field_176556_M, BlockStoneSlab.EnumType.COBBLESTONE),
                VariantKind.SLAB.fallback(slab.func_177226_a(BlockStoneSlab.field_176556_M, BlockStoneSlab.EnumType.BRICK)));
    }

    @Test
    void chunkRecordKeysAndNbtRoundTrip() {
        // Every in-column position has its own key, below 0 and far above 255 (cubic worlds).
        Set<Integer> keys = new HashSet<>();
        // Seven heights times three columns, with z = 3x so z differs too; heights include values
        // beyond 16 bits either way.
        for (int y : new int[] {-70000, -257, -1, 0, 255, 256, 70000}) {
            for (int x : new int[] {-17, -8, 3}) {
                keys.add(InfectionChunkData.key(new BlockPos(x, y, 3 * x)));
            }
        }
        // 7 × 3 = 21, so no two of these positions share a key.
        assertEquals(21, keys.size());

        IBlockState stairs = st(Blocks.field_150390_bg).func_177226_a(BlockStairs.field_176309_a, EnumFacing.WEST);
        BlockPos a = new BlockPos(-3, -40, 7), b = new BlockPos(4, 300, -9);
        BlockPos c = BlockPos.field_177992_a, d = new BlockPos(1, 1, 1);
        InfectionChunkData data = new InfectionChunkData();
        data.put(a, new InfectionChunkData.Entry(stairs, 3));
        data.put(b, new InfectionChunkData.Entry(stairs, 1));
        // An entry with no original block is allowed.
        data.put(c, new InfectionChunkData.Entry(null, 2));
        data.put(d, new InfectionChunkData.Entry(st(new Block(Material.field_151576_e)), 4)); // unnamed
        // remove reports true only when an entry was present; removing the same position again
        // gives false.
        assertTrue(data.remove(c));
        assertFalse(data.remove(c));
        NBTTagCompound nbt = data.serializeNBT();
        // The palette is a list of compound tags (NBT type 10); a and b share one stairs state, c
        // is gone and d's unnamed block is expected not to be stored, leaving one palette entry.
        assertEquals(1, nbt.func_150295_c("Palette", 10).func_74745_c());

        InfectionChunkData loaded = new InfectionChunkData();
        // This entry must disappear: deserializeNBT replaces what the record held instead of
        // merging with it.
        loaded.put(c, new InfectionChunkData.Entry(null, 5));
        loaded.deserializeNBT(nbt);
        assertNull(loaded.get(c));
        assertEquals(stairs, loaded.get(a).original);
        assertEquals(3, loaded.get(a).stage);
        assertEquals(1, loaded.get(b).stage);
        // d keeps its stage record but loads with no original, since its block had no registry
        // name to save.
        assertNull(loaded.get(d).original);

        // A block of a removed mod, a bad palette index and a short array load as no original.
        NBTTagCompound gone = new NBTTagCompound();
        gone.func_74778_a("Name", "gonemod:rock");
        NBTTagList palette = new NBTTagList();
        palette.func_74742_a(gone);
        nbt.func_74782_a("Palette", palette);
        // With one palette entry, index 7 is out of range; Pos lists three keys but State only
        // two, and the test expects just two entries after loading.
        nbt.func_74783_a("State", new int[] {0, 7});
        nbt.func_74783_a("Pos", new int[] {InfectionChunkData.key(a), InfectionChunkData.key(b), 99});
        loaded.deserializeNBT(nbt);
        assertNull(loaded.get(a).original);
        assertNull(loaded.get(b).original);
        assertEquals(2, loaded.stageSnapshot().size());
    }
}
