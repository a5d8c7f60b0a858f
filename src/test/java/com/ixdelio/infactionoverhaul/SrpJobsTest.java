/*
 * Exercises SRP-facing behaviour by starting one server per test in a temporary directory and
 * sending console commands, mostly through run, which returns the first following line that does
 * not start with "[". Config is written before the start with preset or changed mid-run with edit,
 * which rewrites the file and sends the config change command. Block results come from state, and
 * status reads evolution points and infested block counts. The turret test also reads the saved
 * chunk files after stop.
 */
package com.ixdelio.infactionoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 2-8: infestation, biome spread, variant life, ores, ore drops, purification, evolution points. */
class SrpJobsTest {

    private static final String CONFIG = "config/srparasites/infactionoverhaul.cfg";
    /**
     * Purified stairs come back as minecraft:stone_stairs, the cobblestone stairs; this is the
     * west-facing bottom form that the purification test expects.
     */
    private static final String COBBLESTONE_STAIRS = "minecraft:stone_stairs[facing=west,half=bottom]";

    @TempDir
    Path dir;

    /** Sends each console line and waits for its answer (the next line that is no log line). */
    private static String run(ServerRun server, String... lines) throws IOException {
        // Each line waits for its own answer before the next is sent, but only the last answer is
        // returned; a line whose output is only log lines starting with "[" would wait until the
        // helper's timeout.
        String answer = null;
        for (String line : lines) {
            answer = server.ask(line, "^[^\\[].*").group();
        }
        return answer;
    }

    private static String state(ServerRun server, int x, int y, int z) throws IOException {
        // Matches the first line that begins with a namespaced id such as minecraft:diamond_ore.
        return server.ask("blockstate " + x + " " + y + " " + z, "^\\w+:\\w.*").group();
    }

    /** Writes a partial config before the start (Forge fills in the rest). */
    private void preset(String body) throws IOException {
        Files.createDirectories(dir.resolve(CONFIG).getParent());
        // Only a general block holding the given body is written; the test relies on Forge to add
        // the other keys on start.
        Files.writeString(dir.resolve(CONFIG), "general {\n" + body + "\n}\n");
    }

    /** Edits the config and reloads it as the config screen would. */
    private void edit(ServerRun server, String from, String to) throws IOException {
        Path config = dir.resolve(CONFIG);
        String text = Files.readString(config);
        // Fails at once if the text is absent, so a renamed key cannot leave the config unchanged
        // without notice.
        assertTrue(text.contains(from), text);
        Files.writeString(config, text.replace(from, to));
        // Sends the change event and waits for its confirmation, so the new values are in force
        // before the next command.
        server.ask("configchanged infactionoverhaul", "Config changed for infactionoverhaul");
    }

    private static int[] status(ServerRun server) throws IOException {
        Matcher m = server.ask("srp status", "evolution points (\\d+), infested blocks (\\d+)");
        return new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
    }

    @Test
    void job2RockShapesInfestKeepingShapeAndStage() throws Exception {
        try (ServerRun s = ServerRun.start(dir)) {
            // Stairs with metadata 5 and a slab with metadata 8 come out as west-facing top stairs
            // and a top slab, with shape and half kept.
            run(s, "player join p 8 64 8", "gamerule randomTickSpeed 4096",
                    "setblock 0 70 0 srparasites:infestedrubble 2", "setblock 1 70 0 minecraft:stone_stairs 5",
                    "setblock -1 70 0 minecraft:stone_slab 8", "setblock 0 70 1 minecraft:cobblestone_wall",
                    "setblock 2 70 0 minecraft:stone", "tick 300");
            assertEquals("infactionoverhaul:infested_rubble_stairs[facing=west,half=top]", state(s, 1, 70, 0));
            assertEquals("infactionoverhaul:infested_rubble_slab[half=top,variant=default]", state(s, -1, 70, 0));
            assertTrue(state(s, 0, 70, 1).startsWith("infactionoverhaul:infested_rubble_wall["));
            // the stairs infest at their recorded stage 2; a stage-3 infestation raises them to 3
            assertEquals("srparasites:infestedrubble[stage=2]", state(s, 2, 70, 0));
            // Rubble at stage 3 above the stairs raises them, so stone added later below them
            // turns stage 3 rather than 2.
            run(s, "setblock 1 71 0 srparasites:infestedrubble 3", "tick 20", "setblock 1 69 0 minecraft:stone", "tick 300");
            assertEquals("srparasites:infestedrubble[stage=3]", state(s, 1, 69, 0));

            // With Infest Stairs off, stairs become SRP's plain stage-3 rubble instead of infested
            // stairs, while the slab still keeps its shape.
            edit(s, "B:\"Infest Stairs\"=true", "B:\"Infest Stairs\"=false");
            run(s, "setblock 10 70 0 srparasites:infestedrubble 3", "setblock 11 70 0 minecraft:stone_stairs",
                    "setblock 9 70 0 minecraft:stone_slab", "tick 40");
            assertEquals("srparasites:infestedrubble[stage=3]", state(s, 11, 70, 0));
            assertEquals("infactionoverhaul:infested_rubble_slab[half=bottom,variant=default]", state(s, 9, 70, 0));
        }
    }

    @Test
    void job3BiomeSpreadTurnsShapesParasiteByMaterial() throws Exception {
        try (ServerRun s = ServerRun.start(dir)) {
            // The rubble is removed after 40 ticks, so the stairs at x 1 are converted once; the
            // parasite rubble and the biome heart then drive the change to parasite blocks.
            run(s, "player join p 8 64 8", "gamerule randomTickSpeed 4096",
                    "setblock 0 70 0 srparasites:infestedrubble 3", "setblock 1 70 0 minecraft:stone_brick_stairs 1",
                    "tick 40", "setblock 0 70 0 minecraft:air",
                    "setblock 2 70 0 srparasites:parasiterubble", "setblock 3 70 0 minecraft:stone_brick_stairs 2",
                    "setblock 2 70 1 minecraft:oak_stairs 3", "setblock 20 70 0 srparasites:biomeheart", "tick 100");
            // an infested variant records no original: it turns generic parasite stone
            assertEquals("infactionoverhaul:parasite_stone_stairs[facing=west,half=bottom]", state(s, 1, 70, 0));
            // Stairs never infested keep their facing and material: stone bricks become parasite
            // bricks and oak becomes parasite wood.
            assertEquals("infactionoverhaul:parasite_bricks_stairs[facing=south,half=bottom]", state(s, 3, 70, 0));
            assertEquals("infactionoverhaul:parasite_wood_stairs[facing=north,half=bottom]", state(s, 2, 70, 1));
        }
    }

    @Test
    void job4VariantsSpawnTurretsLosePointsAndDropNothing() throws Exception {
        try (ServerRun s = ServerRun.start(dir)) {
            run(s, "player join p 8 64 8", "gamerule randomTickSpeed 4096",
                    "setblock 0 70 0 srparasites:infestedrubble 3", "setblock 1 70 0 minecraft:stone_stairs",
                    "setblock -1 70 0 minecraft:stone_stairs", "setblock 0 70 -1 minecraft:diamond_ore", "tick 40",
                    "setblock 0 70 0 minecraft:air",
                    "gamerule randomTickSpeed 0");
            // a new player walks on the stairs at age 0 (turrets), then at age 1-2 (none)
            s.send("player join q 0 72 0\ntp q -1 71 0\ntick 1\ntp q -1 71 0");
            s.await("^Teleported");
            s.await("^Teleported");

            int points = status(s)[0];
            // Breaking the recorded stage-3 stairs drops nothing and costs 2 evolution points.
            assertEquals("Broke infactionoverhaul:infested_rubble_stairs[facing=east,half=bottom]; drops: none",
                    run(s, "player break p 1 70 0"));
            assertEquals(points - 2, status(s)[0]);
            // the record went with the block: a new unrecorded one at stage 0 costs nothing
            run(s, "setblock 1 70 0 infactionoverhaul:infested_rubble_stairs", "player break p 1 70 0");
            assertEquals(points - 2, status(s)[0]);
            s.stop();
        }
        long turrets = 0;
        // Each chunk file is gunzipped and read as ISO-8859-1, which maps every byte to one
        // character; split with limit -1 keeps trailing empty pieces, so the number of pieces
        // minus 1 equals the number of times the turret id appears.
        try (Stream<Path> chunks = Files.list(dir.resolve("world/chunks"))) {
            for (Path chunk : (Iterable<Path>) chunks::iterator) {
                try (InputStream in = new GZIPInputStream(Files.newInputStream(chunk))) {
                    turrets += new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).split("srparasites:turret", -1).length - 1;
                }
            }
        }
        // Only the totals 4 and 10 are accepted.
        assertTrue(turrets == 4 || turrets == 10, "turrets: " + turrets);
    }

    @Test
    void job5OresInfestTurnHivestoneAndRestore() throws Exception {
        // Gold ore is blacklisted, quartz block is an extra ore of kind copper, and ore-dictionary
        // oreQuartz maps to lead.
        preset("ores {\nS:Blacklist <\nminecraft:gold_ore\n>\nS:\"Extra Ores\" <\nminecraft:quartz_block=copper\n>\n"
                + "S:\"Ore Dictionary Kinds\" <\noreQuartz=lead\n>\n}");
        try (ServerRun s = ServerRun.start(dir, "--mods", "oremod")) {
            run(s, "player join p 8 64 8", "gamerule randomTickSpeed 4096",
                    "setblock 0 70 0 srparasites:infestedrubble 3", "setblock 1 70 0 minecraft:diamond_ore",
                    "setblock -1 70 0 oremod:tin_ore", "setblock 0 70 1 minecraft:quartz_block",
                    "setblock 0 70 -1 minecraft:gold_ore", "setblock 0 71 0 minecraft:quartz_ore",
                    "setblock 30 70 0 srparasites:parasiterubble", "setblock 31 70 0 minecraft:iron_ore",
                    "setblock 29 70 0 srparasites:infestedore 1", "setblock 30 70 20 srparasites:biomeheart", "tick 100");
            assertEquals("srparasites:infestedore[variant=dia]", state(s, 1, 70, 0));
            assertEquals("infactionoverhaul:infested_ore[variant=tin]", state(s, -1, 70, 0));
            assertEquals("infactionoverhaul:infested_ore[variant=copper]", state(s, 0, 70, 1));
            // The blacklisted gold ore is treated as plain stone and becomes stage-3 rubble, while
            // quartz ore takes lead from the ore dictionary.
            assertEquals("srparasites:infestedrubble[stage=3]", state(s, 0, 70, -1));
            assertEquals("infactionoverhaul:infested_ore[variant=lead]", state(s, 0, 71, 0));
            // Next to parasite rubble under the biome heart, iron ore and SRP's infested ore with
            // metadata 1 both become parasite ore, keeping their iro and dia variants.
            assertEquals("infactionoverhaul:parasite_ore[variant=iro]", state(s, 31, 70, 0));
            assertEquals("infactionoverhaul:parasite_ore[variant=dia]", state(s, 29, 70, 0));

            // stage 5 restores each original ore
            run(s, "setblock 0 70 0 srparasites:infestedrubble 5", "tick 200");
            assertEquals("minecraft:diamond_ore", state(s, 1, 70, 0));
            assertEquals("oremod:tin_ore", state(s, -1, 70, 0));
            assertEquals("minecraft:quartz_block", state(s, 0, 70, 1));
            assertEquals("minecraft:quartz_ore", state(s, 0, 71, 0));

            // Once the "tin" line is gone from the config, tin ore gets SRP's infested ore with
            // variant un.
            edit(s, "            tin\n", "");
            run(s, "setblock -10 70 0 srparasites:infestedrubble 3", "setblock -11 70 0 oremod:tin_ore", "tick 40");
            assertEquals("srparasites:infestedore[variant=un]", state(s, -11, 70, 0));
            // With Modded Ores off, tin ore is not handled as an ore at all and becomes plain
            // rubble.
            edit(s, "B:\"Modded Ores\"=true", "B:\"Modded Ores\"=false");
            run(s, "setblock -20 70 0 srparasites:infestedrubble 3", "setblock -21 70 0 oremod:tin_ore", "tick 40");
            assertEquals("srparasites:infestedrubble[stage=3]", state(s, -21, 70, 0));
        }
    }

    @Test
    void job6InfectedOresDropInfestedOreOrTheOriginal() throws Exception {
        // Quartz block counts as an extra ore of kind tin, so the last break checks that an extra
        // ore drops its original block.
        preset("ores {\nS:\"Extra Ores\" <\nminecraft:quartz_block=tin\n>\n}");
        try (ServerRun s = ServerRun.start(dir)) {
            run(s, "player join p 8 64 8", "gamerule randomTickSpeed 4096",
                    "setblock 0 70 0 srparasites:infestedrubble 3", "setblock 1 70 0 minecraft:diamond_ore",
                    "setblock -1 70 0 minecraft:diamond_ore", "setblock 0 70 1 minecraft:diamond_ore",
                    "setblock 0 70 -1 minecraft:quartz_block", "tick 40", "setblock 0 70 0 minecraft:air");
            // An infested diamond ore drops SRP's infested ore with metadata 1, and a parasite ore
            // does the same even when broken with silk.
            assertEquals("Broke srparasites:infestedore[variant=dia]; drops: 1 srparasites:infestedore:1",
                    run(s, "player break p 1 70 0"));
            assertEquals("Broke infactionoverhaul:parasite_ore[variant=dia]; drops: 1 srparasites:infestedore:1",
                    run(s, "setblock 2 70 2 infactionoverhaul:parasite_ore 1", "player break p 2 70 2 silk"));
            // In ORIGINAL mode a plain break drops a diamond, a silk break drops the ore block,
            // and the extra ore drops its quartz block.
            edit(s, "S:\"Infected Ore Drops\"=INFESTED_ORE", "S:\"Infected Ore Drops\"=ORIGINAL");
            assertTrue(run(s, "player break p -1 70 0").endsWith("; drops: 1 minecraft:diamond:0"));
            assertTrue(run(s, "player break p 0 70 1 silk").endsWith("; drops: 1 minecraft:diamond_ore:0"));
            assertEquals("Broke infactionoverhaul:infested_ore[variant=tin]; drops: 1 minecraft:quartz_block:0",
                    run(s, "player break p 0 70 -1"));
        }
    }

    @Test
    void job7PurifiersProjectilesAndPurifyingStagesRestoreVariants() throws Exception {
        // Test spots: x -40 with a purifier set by command, x 0 with one placed by the player, x
        // 37 and 39 at 7 and 9 blocks from the projectile at x 30, and x 60 and 66 below rubble at
        // stage 5 and 4.
        List<Integer> xs = List.of(-40, 0, 37, 39, 60, 66);
        try (ServerRun s = ServerRun.start(dir)) {
            run(s, "player join p 8 64 8", "gamerule randomTickSpeed 4096");
            for (int x : xs) {
                run(s, "setblock " + x + " 70 0 minecraft:stone_brick_stairs 1", "setblock " + x + " 71 0 srparasites:infestedrubble 3");
            }
            run(s, "tick 40");
            for (int x : xs) {
                run(s, "setblock " + x + " 71 0 minecraft:air");
            }
            // a ticking purifier reaches 5 (one placed without SRPMixins only ticks), the projectile 7 across
            run(s, "setblock -40 70 5 srparasites:biomepurifier", "player place p 0 70 5 srparasites:biomepurifier",
                    "setblock 30 70 0 minecraft:stone", "summon srparasites:anti_infested_block 30.5 72 0.5",
                    "setblock 60 71 0 srparasites:infestedrubble 5", "setblock 66 71 0 srparasites:infestedrubble 4",
                    "tick 300");
            for (int x : xs) {
                // Only x 39, 9 blocks from the projectile, and x 66, below the stage-4 rubble,
                // stay infested.
                boolean purified = x != 39 && x != 66;
                String block = state(s, x, 70, 0);
                assertEquals(purified, block.equals(COBBLESTONE_STAIRS), x + ": " + block);
                assertTrue(purified || block.startsWith("infactionoverhaul:infested_rubble_stairs"), x + ": " + block);
            }
        }
    }

    @Test
    void job8ConversionsAddPointsUnlessSuppressed() throws Exception {
        // The simulation runs even without players, and an apply block limit of 0 adds no
        // evolution points for applied conversions.
        preset("\"unloaded chunk simulation\" {\nB:Enabled=true\nB:\"Simulate Without Players\"=true\n"
                + "I:\"Evolution Points Apply Block Limit\"=0\n}");
        try (ServerRun s = ServerRun.start(dir)) {
            run(s, "player join p 8 64 8", "gamerule randomTickSpeed 4096",
                    "setblock 0 70 0 srparasites:infestedrubble 3", "setblock 1 70 0 minecraft:stone_stairs",
                    "setblock -1 70 0 minecraft:stone_slab", "setblock 0 70 1 minecraft:cobblestone_wall",
                    "setblock 0 70 -1 minecraft:diamond_ore", "tick 40");
            int[] before = status(s);
            // The four shapes and ores next to the rubble give one point and one infested block
            // each.
            assertEquals(4, before[0]);
            assertEquals(4, before[1]);

            // simulated progress applied on return: its conversions are suppressed (limit 0)
            run(s, "gamerule randomTickSpeed 0", "summon srparasites:venkrolsiii 8 64 8", "tick 100");
            int[] beckon = status(s);
            // Points still equal infested blocks, so applying the beckon's progress added no
            // points.
            assertEquals(beckon[1], beckon[0]);
            // back at x 56, the Venkrol at x 8 is near the unloaded edge and stays still
            run(s, "player leave p", "tick 5000", "player join p 56 64 8", "tick 400");
            int[] after = status(s);
            // More than 20 new infested blocks were applied on return, yet the evolution points
            // did not change.
            assertTrue(after[1] > beckon[1] + 20, "infested " + after[1]);
            assertEquals(beckon[0], after[0]);
        }
    }
}
