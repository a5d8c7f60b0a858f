/*
 * Runs a one-shot in-game check of ore infection in dimension 0 and reports pass or fail. install
 * registers an instance on the Forge event bus, and onServerTick waits 20 end-phase ticks before
 * calling run once. run builds stone test cubes at offsets from SITE, places ores and SRP rubble,
 * and drives SRP's infest and biome-stain calls with a seeded Random. It then compares block
 * states, stored infection entries, classifier results and harvest drops. Every check appends to
 * the shared log and clears ok on failure; finish writes the log to a file and stops the server.
 */
package com.ixdelio.infactionoverhaul.simulation;

import com.dhanantry.scapeandrunparasites.block.BlockInfestedOre;
import com.dhanantry.scapeandrunparasites.block.BlockInfestedRubble;
import com.dhanantry.scapeandrunparasites.init.SRPBlocks;
import com.dhanantry.scapeandrunparasites.util.ParasiteEventWorld;
import com.dhanantry.scapeandrunparasites.util.config.SRPConfig;
import com.ixdelio.infactionoverhaul.IOConfig;
import com.ixdelio.infactionoverhaul.InfactionOverhaul;
import com.ixdelio.infactionoverhaul.block.BlockInfestedModOre;
import com.ixdelio.infactionoverhaul.block.BlockParasiteOre;
import com.ixdelio.infactionoverhaul.compat.WorldCompat;
import com.ixdelio.infactionoverhaul.infection.OreHandler;
import com.ixdelio.infactionoverhaul.infection.OreType;
import com.ixdelio.infactionoverhaul.init.IOBlocks;
import com.ixdelio.infactionoverhaul.storage.InfectionChunkData;
import com.ixdelio.infactionoverhaul.storage.InfectionStorage;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.oredict.OreDictionary;

/**
 * Automated checks for ore infection: ores infesting into SRP ore variants,
 * Hivestone ores with their own textures, purification, the original-material
 * memory, blacklists, mined-ore drops, and classification. Writes the results
 * to a file and shuts the server down.
 */
final class OreInfectionTest {

    static final String MODE = "ores";
    /**
     * Opened relative to the server's working directory and overwritten on each run.
     */
    private static final String RESULT_FILE = "infaction-ores-result.txt";
    /** Test area far from spawn. */
    private static final BlockPos SITE = new BlockPos(-8000, 40, 8000);

    /**
     * Every logged line, in order; finish writes these lines to RESULT_FILE.
     */
    private final List<String> log = new ArrayList<>();
    /**
     * Fixed seed so SRP's random spread calls make the same choices on every run.
     */
    private final Random rand = new Random(1);
    /**
     * Starts true and only ever goes false, so one failed check turns the final line into FAIL.
     */
    private boolean ok = true;
    /**
     * Counts end-phase server ticks until the test starts.
     */
    private int timer;
    /**
     * Set before run is entered, so a crash inside run still leads to exactly one result and one
     * shutdown.
     */
    private boolean done;

    /**
     * Instances come only from install, so there is one listener per call.
     */
    private OreInfectionTest() {}

    /**
     * Registers a listener with Forge; nothing runs until the server has ticked 20 times.
     */
    static void install() {
        MinecraftForge.EVENT_BUS.register(new OreInfectionTest());
        InfactionOverhaul.LOGGER.warn("Ore infection test is active");
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // With timer starting at 0, the pre-increment makes ticks 1 to 19 return early and tick 20
        // go on.
        if (event.phase != TickEvent.Phase.END || done || ++timer < 20) {
            return;
        }
        WorldServer world = DimensionManager.getWorld(0);
        // If the overworld is not loaded yet, done stays false and the next tick tries again.
        if (world == null) {
            return;
        }
        done = true;
        try {
            run(world);
        } catch (RuntimeException e) {
            InfactionOverhaul.LOGGER.error("Ore infection test crashed", e);
            // A thrown exception becomes a failed check, so the result line still reads FAIL and
            // finish still runs.
            check(false, "exception: " + e);
        }
        log(ok ? "RESULT: PASS" : "RESULT: FAIL");
        finish();
    }

    private void run(WorldServer world) {
        // Chunk coordinates are block coordinates shifted right by 4, so -8000 >> 4 = -500 and
        // 8000 >> 4 = 500, and the loop covers chunks -502..-498 by 498..502, a 5x5 area holding
        // every test site.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                world.func_72863_F().func_186025_d(
                        (SITE.func_177958_n() >> 4) + dx, (SITE.func_177952_p() >> 4) + dz);
            }
        }
        // Sets the difficulty to normal before any infection call runs.
        world.func_72912_H().func_176144_a(EnumDifficulty.NORMAL);
        // Lift SRP's global Infested/Parasite block limits.
        SRPConfig.BlockInfestedLimit = Integer.MAX_VALUE;
        SRPConfig.BlockParasiteLimit = Integer.MAX_VALUE;

        // Stone-stage infested ore: type follows the adjacent ore block.
        BlockPos p = SITE;
        // Each site gets its own 5x5x5 stone cube; sites sit 8 blocks apart, so cubes spanning
        // -2..+2 around each center never overlap.
        fillStone(world, p);
        world.func_175656_a(p, SRPBlocks.InfestedRubble.func_176223_P()
                .func_177226_a(BlockInfestedRubble.STAGE, 3));
        world.func_175656_a(p.func_177974_f(), Blocks.field_150482_ag.func_176223_P());
        world.func_175656_a(p.func_177976_e(), Blocks.field_150450_ax.func_176223_P());
        world.func_175656_a(p.func_177978_c(), Blocks.field_150365_q.func_176223_P());
        // The rubble at p has stage 3, and the same stage is passed here; the three ore neighbours
        // should become InfestedOre variants matching their ore.
        ParasiteEventWorld.canInfestBlock(world, p, rand, 3, false);
        expectInfested(world, p.func_177974_f(), BlockInfestedOre.EnumType.DIA, "diamond ore");
        expectInfested(world, p.func_177976_e(), BlockInfestedOre.EnumType.RED, "redstone ore");
        expectInfested(world, p.func_177978_c(), BlockInfestedOre.EnumType.CO, "coal ore");
        check(world.func_180495_p(p.func_177968_d()).func_177230_c() == SRPBlocks.InfestedRubble,
                "stone next to it -> InfestedRubble");
        InfectionChunkData.Entry entry = InfectionStorage.get(world, p.func_177974_f());
        // The entry must remember the pre-infection ore block and the stage that was passed in.
        check(entry != null && entry.original != null
                && entry.original.func_177230_c() == Blocks.field_150482_ag && entry.stage == 3,
                "original ore and stage stored (" + describe(entry) + ")");

        // Any stained block next to a clean ore infests it as ParasiteOre.
        ParasiteEventWorld.spreadBiomeBlockStain(world, p, rand);
        // Reuses the site at p, so the ores checked here are the InfestedOre blocks from the
        // previous step, not clean ores.
        expectParasite(world, p.func_177974_f(), OreType.DIA, "infested diamond ore");
        expectParasite(world, p.func_177976_e(), OreType.RED, "infested redstone ore");
        // The stored original must survive the InfestedOre to ParasiteOre change so later drops
        // and purification can still use it.
        entry = InfectionStorage.get(world, p.func_177974_f());
        check(entry != null && entry.original != null
                && entry.original.func_177230_c() == Blocks.field_150482_ag,
                "original kept after biome (" + describe(entry) + ")");

        // Clean ores next to a biome stain turn straight into ParasiteOre.
        BlockPos q = SITE.func_177982_a(0, 0, 8);
        fillStone(world, q);
        // These ores were never infested, so no stored entry exists beforehand.
        world.func_175656_a(q.func_177974_f(), Blocks.field_150366_p.func_176223_P());
        world.func_175656_a(q.func_177976_e(), Blocks.field_150412_bA.func_176223_P());
        ParasiteEventWorld.spreadBiomeBlockStain(world, q, rand);
        expectParasite(world, q.func_177974_f(), OreType.IRO, "fresh iron ore");
        expectParasite(world, q.func_177976_e(), OreType.EME, "fresh emerald ore");
        check(world.func_180495_p(q.func_177968_d()).func_177230_c() == SRPBlocks.ParasiteRubble,
                "stone next to it -> ParasiteRubble");

        // Stage 5 purifies infested ore back to the original.
        BlockPos r = SITE.func_177982_a(8, 0, 0);
        fillStone(world, r);
        world.func_175656_a(r, SRPBlocks.InfestedRubble.func_176223_P()
                .func_177226_a(BlockInfestedRubble.STAGE, 3));
        // A single ore next to stage-3 rubble, infested first so that the stage-5 call below has
        // something to purify.
        world.func_175656_a(r.func_177974_f(), Blocks.field_150352_o.func_176223_P());
        ParasiteEventWorld.canInfestBlock(world, r, rand, 3, false);
        expectInfested(world, r.func_177974_f(), BlockInfestedOre.EnumType.GOL, "gold ore");
        // The second call on the same position uses stage 5, which should turn the ore back to its
        // original.
        ParasiteEventWorld.canInfestBlock(world, r, rand, 5, false);
        check(world.func_180495_p(r.func_177974_f()).func_177230_c() == Blocks.field_150352_o,
                "purified back to gold ore (" + world.func_180495_p(r.func_177974_f()) + ")");
        // The stored entry must be removed as well, so a later infection of that position starts
        // fresh.
        check(InfectionStorage.get(world, r.func_177974_f()) == null,
                "storage cleared after purify");

        // Stage 1 leaves ores alone.
        BlockPos s = SITE.func_177982_a(8, 0, 8);
        fillStone(world, s);
        world.func_175656_a(s, SRPBlocks.InfestedRubble.func_176223_P()
                .func_177226_a(BlockInfestedRubble.STAGE, 1));
        // Stage-1 rubble with an ore next to it; the matching stage-1 call should leave the ore
        // block unchanged.
        world.func_175656_a(s.func_177974_f(), Blocks.field_150369_x.func_176223_P());
        ParasiteEventWorld.canInfestBlock(world, s, rand, 1, false);
        check(world.func_180495_p(s.func_177974_f()).func_177230_c() == Blocks.field_150369_x,
                "stage 1 leaves ore alone");

        // The classifier marks ParasiteOre as biome infection.
        check(SimulationManager.CLASSIFIER.classify(world, world.func_175726_f(p),
                        null, p.func_177974_f(), world.func_180495_p(p.func_177974_f())) == BlockClassifier.BIOME,
                "classifier: ParasiteOre is biome infection");

        // Config blacklist leaves a biome-infected ore un-turned; a block
        // added on the extraOres list infests despite not being an ore block.
        IOConfig.ores.blacklist = new String[] {"minecraft:iron_ore"};
        // The second entry is malformed; the check below only requires that the valid quartz entry
        // still takes effect alongside it.
        IOConfig.ores.extraOres = new String[] {
                "minecraft:quartz_block=lap", "broken entry"};
        // Config arrays are read on reload, so OreHandler must be reloaded after every change to
        // them for the new values to apply.
        OreHandler.reloadConfig();
        BlockPos t = SITE.func_177982_a(16, 0, 0);
        fillStone(world, t);
        world.func_175656_a(t.func_177974_f(), Blocks.field_150366_p.func_176223_P());
        world.func_175656_a(t.func_177976_e(), Blocks.field_150371_ca.func_176223_P());
        ParasiteEventWorld.spreadBiomeBlockStain(world, t, rand);
        // Passes if the blacklisted ore became neither SRP InfestedOre nor any ParasiteOre,
        // whatever else it turned into.
        check(world.func_180495_p(t.func_177974_f()).func_177230_c() != SRPBlocks.InfestedOre
                && !(world.func_180495_p(t.func_177974_f()).func_177230_c() instanceof BlockParasiteOre),
                "blacklisted iron ore not turned into ore variant ("
                + world.func_180495_p(t.func_177974_f()) + ")");
        expectParasite(world, t.func_177976_e(), OreType.LAP, "extra ore quartz block");
        // Empties both lists and reloads so that blacklist and extra ores do not affect the checks
        // that follow.
        IOConfig.ores.blacklist = new String[0];
        IOConfig.ores.extraOres = new String[0];
        OreHandler.reloadConfig();

        // Mining with ORIGINAL drops yields the original material.
        IOConfig.ores.drops = IOConfig.OreDrops.ORIGINAL;
        // The state is captured before the next call touches that position, because harvest works
        // from the passed state, not from the world.
        IBlockState parasiteDia = world.func_180495_p(p.func_177974_f());
        world.func_175698_g(p.func_177974_f());
        // Under ORIGINAL drops, the ParasiteOre built from diamond ore should yield exactly one
        // diamond item.
        List<ItemStack> drops = harvest(world, p.func_177974_f(), parasiteDia, false);
        check(drops.size() == 1 && drops.get(0).func_77973_b() == Items.field_151045_i,
                "ParasiteOre drops original diamond (" + drops + ")");

        // Silk touch on InfestedOre gives back the original ore block.
        BlockPos u = SITE.func_177982_a(16, 0, 8);
        fillStone(world, u);
        world.func_175656_a(u, SRPBlocks.InfestedRubble.func_176223_P()
                .func_177226_a(BlockInfestedRubble.STAGE, 3));
        world.func_175656_a(u.func_177974_f(), Blocks.field_150412_bA.func_176223_P());
        // Emerald ore infested at a fresh site, giving an InfestedOre with a stored original.
        ParasiteEventWorld.canInfestBlock(world, u, rand, 3, false);
        IBlockState infestedEme = world.func_180495_p(u.func_177974_f());
        // With silk touch, harvest first builds the InfestedOre block itself as the drop, so the
        // emerald ore block can only come from the harvest event handler.
        List<ItemStack> silk = harvest(world, u.func_177974_f(), infestedEme, true);
        check(silk.size() == 1
                && silk.get(0).func_77973_b() == Item.func_150898_a(Blocks.field_150412_bA),
                "silk touch on InfestedOre gives emerald ore block (" + silk + ")");
        // Harvesting an InfestedOre must also clear its stored entry.
        check(InfectionStorage.get(world, u.func_177974_f()) == null,
                "InfestedOre storage cleared on harvest");

        // Default drops stay the SRP ore items.
        IOConfig.ores.drops = IOConfig.OreDrops.INFESTED_ORE;
        // p's other neighbour still holds the ParasiteOre RED from the biome-stain step.
        List<ItemStack> srpDrops = harvest(world, p.func_177976_e(), world.func_180495_p(p.func_177976_e()), false);
        check(srpDrops.size() == 1 && srpDrops.get(0).func_77973_b()
                == Item.func_150898_a(SRPBlocks.InfestedOre),
                "default drop is SRP infested ore item (" + srpDrops + ")");

        // Modded ores: an oreDict-registered tin ore infests to an IO mod ore
        // with its own texture, classifies, turns into ParasiteOre, drops as
        // stored and purifies.
        OreDictionary.registerOre("oreTin", Blocks.field_150449_bY);
        OreHandler.reloadConfig();
        BlockPos m = SITE.func_177982_a(24, 0, 0);
        fillStone(world, m);
        world.func_175656_a(m, SRPBlocks.InfestedRubble.func_176223_P()
                .func_177226_a(BlockInfestedRubble.STAGE, 3));
        world.func_175656_a(m.func_177974_f(), Blocks.field_150449_bY.func_176223_P());
        // A second tin ore next to the same rubble; only the first one is checked.
        world.func_175656_a(m.func_177976_e(), Blocks.field_150449_bY.func_176223_P());
        ParasiteEventWorld.canInfestBlock(world, m, rand, 3, false);
        IBlockState modInfested = world.func_180495_p(m.func_177974_f());
        check(modInfested.func_177230_c() instanceof BlockInfestedModOre
                        && modInfested.func_177229_b(BlockInfestedModOre.VARIANT)
                        == OreType.TIN,
                "modded tin ore -> infested tin ore (" + modInfested + ")");
        // The classifier is expected to return 5 for the infested mod ore, which the message
        // labels beckon infection.
        check(SimulationManager.CLASSIFIER.classify(world, world.func_175726_f(m),
                        null, m.func_177974_f(), modInfested) == 5,
                "classifier: infested mod ore is beckon infection");
        ParasiteEventWorld.spreadBiomeBlockStain(world, m, rand);
        expectParasite(world, m.func_177974_f(), OreType.TIN, "infested tin ore");
        List<ItemStack> tinDrops = harvest(world, m.func_177974_f(),
                world.func_180495_p(m.func_177974_f()), false);
        // The drop must be the IO infested mod ore item, with metadata equal to TIN's index in
        // TYPES.
        check(tinDrops.size() == 1
                && tinDrops.get(0).func_77973_b() == Item.func_150898_a(IOBlocks.INFESTED_MOD_ORE)
                && tinDrops.get(0).func_77960_j()
                        == BlockInfestedModOre.TYPES.indexOf(OreType.TIN),
                "Hivestone tin ore drops infested tin ore item (" + tinDrops + ")");
        // A fresh site is used because the tin at m is now ParasiteOre, while purification here
        // starts from an infested mod ore.
        BlockPos n = SITE.func_177982_a(24, 0, 8);
        fillStone(world, n);
        world.func_175656_a(n, SRPBlocks.InfestedRubble.func_176223_P()
                .func_177226_a(BlockInfestedRubble.STAGE, 3));
        world.func_175656_a(n.func_177974_f(), Blocks.field_150449_bY.func_176223_P());
        ParasiteEventWorld.canInfestBlock(world, n, rand, 3, false);
        // Stage 3 then stage 5 on the same position: infest, then purify back to the original
        // block.
        ParasiteEventWorld.canInfestBlock(world, n, rand, 5, false);
        check(world.func_180495_p(n.func_177974_f()).func_177230_c() == Blocks.field_150449_bY,
                "infested tin ore purified back ("
                + world.func_180495_p(n.func_177974_f()) + ")");

        // Per-ore texture config: disabling tin makes the tin ore an other ore.
        IOConfig.ores.moddedOreTextures = new String[] {"copper"};
        // With tin missing from the texture list, the same block now maps to OreType.UN.
        OreHandler.reloadConfig();
        check(OreHandler.oreType(Blocks.field_150449_bY.func_176223_P()) == OreType.UN,
                "tin texture disabled -> other ("
                + OreHandler.oreType(Blocks.field_150449_bY.func_176223_P()) + ")");
        // Remapping the oreDict kind to copper gives it the copper texture.
        IOConfig.ores.oreDictKinds = new String[] {"oreTin=copper"};
        // moddedOreTextures still holds only copper, yet the oreDict remap alone yields COPPER.
        OreHandler.reloadConfig();
        check(OreHandler.oreType(Blocks.field_150449_bY.func_176223_P()) == OreType.COPPER,
                "oreTin mapped to copper ("
                + OreHandler.oreType(Blocks.field_150449_bY.func_176223_P()) + ")");
        // Restores the five texture names; they take effect at the reload below together with the
        // next settings.
        IOConfig.ores.moddedOreTextures = new String[]
                {"copper", "lead", "osmium", "tin", "uranium"};
        IOConfig.ores.oreDictKinds = new String[0];
        // Feature off: mod ores no longer turn, but the extra ores list still does.
        IOConfig.ores.extraOres = new String[] {"minecraft:quartz_block=dia"};
        IOConfig.ores.moddedOres = false;
        OreHandler.reloadConfig();
        // Passes only if the ParasiteOre block maps to null while the quartz block from extraOres
        // still maps to DIA.
        check(OreHandler.oreType(IOBlocks.PARASITE_ORE.func_176223_P()) == null
                        && OreHandler.oreType(Blocks.field_150371_ca.func_176223_P())
                        == OreType.DIA,
                "modded ores off: extra ores still apply");
        // Switches modded ores back on and empties extraOres, then reloads so the config ends in a
        // known state.
        IOConfig.ores.moddedOres = true;
        IOConfig.ores.extraOres = new String[0];
        OreHandler.reloadConfig();

        log("cubic world: %s", WorldCompat.isCubic(world));
        // The low test height is negative, which needs a cubic world, so these checks are skipped
        // otherwise.
        if (WorldCompat.isCubic(world)) {
            runCubicHeights(world);
        }
    }

    /**
     * Infests and purifies ores at two heights whose y values share the low
     * 8 bits, checking that each keeps its own stored original.
     */
    private void runCubicHeights(WorldServer world) {
        // y = 40 - 100 = -60 and y = 40 + 156 = 196; the low byte of -60 in two's complement is
        // 256 - 60 = 196, so the two heights differ by exactly 256.
        BlockPos low = SITE.func_177982_a(0, -100, 40);
        BlockPos high = SITE.func_177982_a(0, 156, 40);
        // Guards the premise: if SITE's y changed, the heights could stop sharing their low byte
        // and the test would prove nothing.
        check(((low.func_177956_o() ^ high.func_177956_o()) & 0xff) == 0,
                "test heights share the low 8 bits (" + low.func_177956_o() + ", " + high.func_177956_o() + ")");
        int i = 0;
        // Both positions are infested before either is purified, so both stored entries exist at
        // once; a mix-up would show as the wrong ore coming back.
        for (BlockPos center : new BlockPos[] {low, high}) {
            fillStone(world, center);
            world.func_175656_a(center, SRPBlocks.InfestedRubble.func_176223_P()
                    .func_177226_a(BlockInfestedRubble.STAGE, 3));
            // The first pass places diamond ore at the low height and the second places gold ore
            // at the high one.
            world.func_175656_a(center.func_177974_f(), (i++ == 0 ? Blocks.field_150482_ag
                    : Blocks.field_150352_o).func_176223_P());
            ParasiteEventWorld.canInfestBlock(world, center, rand, 3, false);
        }
        expectInfested(world, low.func_177974_f(), BlockInfestedOre.EnumType.DIA,
                "diamond ore at y " + low.func_177956_o());
        expectInfested(world, high.func_177974_f(), BlockInfestedOre.EnumType.GOL,
                "gold ore at y " + high.func_177956_o());
        ParasiteEventWorld.canInfestBlock(world, low, rand, 5, false);
        ParasiteEventWorld.canInfestBlock(world, high, rand, 5, false);
        check(world.func_180495_p(low.func_177974_f()).func_177230_c() == Blocks.field_150482_ag,
                "y " + low.func_177956_o() + " purified back to diamond ore ("
                + world.func_180495_p(low.func_177974_f()) + ")");
        check(world.func_180495_p(high.func_177974_f()).func_177230_c() == Blocks.field_150352_o,
                "y " + high.func_177956_o() + " purified back to gold ore ("
                + world.func_180495_p(high.func_177974_f()) + ")");
    }

    /** Collect the block's drops and fire the harvest event on them. */
    private static List<ItemStack> harvest(WorldServer world, BlockPos pos,
            IBlockState state, boolean silkTouch) {
        // Starts empty; the branches below fill it before the event is fired.
        NonNullList<ItemStack> drops = NonNullList.func_191196_a();
        if (silkTouch) {
            // Silk touch is modelled as the block itself with its state's metadata, so any other
            // item must come from a harvest event handler.
            drops.add(new ItemStack(state.func_177230_c(), 1,
                    state.func_177230_c().func_176201_c(state)));
        } else {
            // Non-silk drops come from the block's own getDrops with fortune 0.
            state.func_177230_c().getDrops(drops, world, pos, state, 0);
        }
        // Fires the harvest event with drop chance 1 and no harvesting player, letting handlers
        // change the list in place.
        ForgeEventFactory.fireBlockHarvesting(drops, world, pos, state, 0, 1f, silkTouch, null);
        // Returns a plain list copy of the possibly handler-changed drops.
        return new ArrayList<>(drops);
    }

    /**
     * Overwrites a 5x5x5 cube, 125 blocks, with plain stone so leftovers from earlier runs cannot
     * affect the site.
     */
    private static void fillStone(WorldServer world, BlockPos center) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    world.func_175656_a(center.func_177982_a(dx, dy, dz), Blocks.field_150348_b.func_176223_P());
                }
            }
        }
    }

    /**
     * Passes only if the block is SRP's InfestedOre and its VARIANT equals the expected type; the
     * state is logged either way.
     */
    private void expectInfested(WorldServer world, BlockPos pos,
            BlockInfestedOre.EnumType type, String what) {
        IBlockState state = world.func_180495_p(pos);
        check(state.func_177230_c() == SRPBlocks.InfestedOre
                        && state.func_177229_b(BlockInfestedOre.VARIANT) == type,
                what + " -> InfestedOre " + type + " (" + state + ")");
    }

    /**
     * Accepts any BlockParasiteOre subclass, as long as its VARIANT matches the expected OreType.
     */
    private void expectParasite(WorldServer world, BlockPos pos, OreType type, String what) {
        IBlockState state = world.func_180495_p(pos);
        check(state.func_177230_c() instanceof BlockParasiteOre
                        && state.func_177229_b(BlockParasiteOre.VARIANT) == type,
                what + " -> ParasiteOre " + type + " (" + state + ")");
    }

    /**
     * Gives "none" for a missing entry so failure messages stay readable.
     */
    private static String describe(InfectionChunkData.Entry entry) {
        return entry == null ? "none" : entry.original + ", stage " + entry.stage;
    }

    /**
     * Logs every check, pass or fail, and keeps going after a failure so one run reports all
     * results.
     */
    private void check(boolean condition, String what) {
        // The message goes in as an argument, so percent signs in it are not read as format codes.
        log("%s %s", condition ? "[ok]  " : "[FAIL]", what);
        ok &= condition;
    }

    /**
     * A failed write is only logged; the server is still stopped, so the run always ends.
     */
    private void finish() {
        try (PrintWriter w = new PrintWriter(Files.newBufferedWriter(
                new File(RESULT_FILE).toPath(), StandardCharsets.UTF_8))) {
            for (String line : log) {
                w.println(line);
            }
        } catch (IOException e) {
            InfactionOverhaul.LOGGER.error("Could not write ore test result", e);
        }
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        // No server instance means there is nothing to stop, so the write is the only effect.
        if (server != null) {
            server.func_71263_m();
        }
    }

    /**
     * Each line goes both to the in-memory log for the result file and to the mod logger with an
     * [ores] prefix.
     */
    private void log(String format, Object... args) {
        String line = String.format(format, args);
        log.add(line);
        InfactionOverhaul.LOGGER.info("[ores] {}", line);
    }
}
