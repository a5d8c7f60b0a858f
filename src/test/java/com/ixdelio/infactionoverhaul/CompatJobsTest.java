/*
 * Drives a separate server process through ServerRun's console for three optional mod setups, each
 * test passing a --mods flag and using a fresh temporary run directory. Every step sends one
 * command and waits for a matching output line, so steps run strictly in order and a line that
 * never comes fails the test after the helper's timeout. The ArchitectureCraft test starts twice
 * in the same directory to check that shape data survives a restart. The Cubic Chunks test writes
 * a config file before the start to switch on the unloaded-chunk simulation.
 */
package com.ixdelio.infactionoverhaul;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 9, 10 and 11: SRPMixins, ArchitectureCraft and Cubic Chunks. */
class CompatJobsTest {

    /**
     * Used after a ^ in the patterns below, so a block state must begin with this id while its
     * properties may follow.
     */
    private static final String STAIRS = "infactionoverhaul:infested_rubble_stairs";

    @TempDir
    Path dir;

    /**
     * Two lookaheads require, anywhere on the line and in either order, a BaseName equal to the
     * given base and an infactionoverhaul:Original entry of minecraft:stone;
     * shape("srparasites:infestedrubble") therefore matches only a shape that was infested from
     * stone.
     */
    private static String shape(String base) {
        return "^architecturecraft:shape tile=(?=.*BaseName:\"" + base + "\")"
                + "(?=.*\"infactionoverhaul:Original\":\"minecraft:stone\")";
    }

    /**
     * Group 1 is the number after "chunk scans=" on the first status line after those already
     * awaited; the space after the digits in the pattern stops the match at the end of that
     * number.
     */
    private static long scans(ServerRun server) throws IOException {
        return Long.parseLong(server.ask("infaction sim", "chunk scans=(\\d+) ").group(1));
    }

    @Test
    void srpMixinsInfestationEventsGoThroughTheMod() throws Exception {
        try (ServerRun server = ServerRun.start(dir, "--mods", "srpmixins")) {
            server.ask("player join p 8 64 8", "joined");
            server.ask("setblock 0 70 0 srparasites:infestedrubble 3", "Block placed");
            server.ask("setblock 1 70 0 minecraft:stone_brick_stairs 3", "Block placed");
            server.ask("setblock -1 70 0 minecraft:stone", "Block placed");
            // At tick speed 4096 the 40 ticks are enough for the rubble to spread to its
            // neighbours; speed 0 afterwards freezes the blocks before they are read.
            server.ask("gamerule randomTickSpeed 4096", "updated");
            server.ask("tick 40", "Ran 40 ticks");
            server.ask("gamerule randomTickSpeed 0", "updated");
            // The stairs placed with metadata 3 keep facing north as infested stairs, and the
            // plain stone at x -1 becomes SRP's stage-3 rubble.
            server.ask("blockstate 1 70 0", "^" + STAIRS + "\\[facing=north");
            server.ask("blockstate -1 70 0", "^srparasites:infestedrubble\\[stage=3\\]$");
            // one conversion each: the mod canceled SRP's own for the stairs
            server.ask("srp status", "evolution points 2, infested blocks 2,");
            // a placed purifier reaches 16 up and down, but only 8 across
            server.ask("setblock 30 86 0 " + STAIRS, "Block placed");
            // The purifier at y 70 sits 16 blocks below the stairs at y 86 and 9 blocks across
            // from those at x 39, so one is inside its reach and one is just outside.
            server.ask("setblock 39 70 0 " + STAIRS, "Block placed");
            server.ask("player place p 30 70 0 srparasites:biomepurifier", "Placed");
            server.ask("tick 45", "Ran 45 ticks");
            server.ask("blockstate 30 86 0", "^minecraft:stone_stairs");
            server.ask("blockstate 39 70 0", "^" + STAIRS);
            // stop waits for the process to exit, so the close at the end of the try only
            // force-ends a process that has already finished.
            server.stop();
        }
    }

    @Test
    void architectureCraftShapesInfestTurnParasiteAndRestoreAcrossRestart() throws Exception {
        try (ServerRun server = ServerRun.start(dir, "--mods", "architecturecraft")) {
            server.ask("player join p 20 64 0", "joined");
            // Each of x 0 and x 40 gets stage-3 rubble next to a stone shape; the shape at (20,
            // 70, 10) is near neither and stays uninfested for the drop check after the restart.
            for (int x : new int[] {0, 40}) {
                server.ask("setblock " + x + " 70 0 srparasites:infestedrubble 3", "Block placed");
                server.ask("architecture place " + (x + 1) + " 70 0 minecraft:stone", "Placed");
            }
            server.ask("architecture place 20 70 10 minecraft:stone", "Placed");
            server.ask("gamerule randomTickSpeed 4096", "updated");
            server.ask("tick 40", "Ran 40 ticks");
            server.ask("blockstate 41 70 0", shape("srparasites:infestedrubble"));
            // a node 2 blocks off: the shape's own random ticks bring the biome and turn it parasite
            server.ask("setblock 43 70 0 srparasites:biomeheart", "Block placed");
            server.ask("tick 100", "Ran 100 ticks");
            server.ask("gamerule randomTickSpeed 0", "updated");
            server.ask("blockstate 41 70 0", shape("srparasites:parasiterubble"));
            server.stop();
        }
        // The second start reuses the run directory, so the world saved on stop must still hold
        // the shapes' tile data.
        try (ServerRun server = ServerRun.start(dir, "--mods", "architecturecraft")) {
            server.ask("player join p 20 64 0", "joined");
            server.ask("blockstate 1 70 0", shape("srparasites:infestedrubble"));
            // The parasite shape drops nothing, while the untouched shape drops one shape item
            // with metadata 0.
            server.ask("player break p 41 70 0", "^Broke architecturecraft:shape; drops: none$");
            server.ask("player break p 20 70 10", "^Broke architecturecraft:shape; drops: 1 architecturecraft:shape:0$");
            server.ask("player place p 1 71 0 srparasites:biomepurifier", "Placed");
            // restored on its next scheduled update (one may be pending from before: up to 100 ticks)
            server.ask("tick 120", "Ran 120 ticks");
            // The negative lookahead requires that no Original entry is left on the line and that
            // the base is stone again.
            server.ask("blockstate 1 70 0", "^architecturecraft:shape tile=(?!.*Original)(?=.*BaseName:\"minecraft:stone\")");
            server.stop();
        }
    }

    @Test
    void cubicChunksCubeWatchDrivesSimulationAndOresKeepOriginalsAtAnyHeight() throws Exception {
        Path config = dir.resolve("config/srparasites/infactionoverhaul.cfg");
        Files.createDirectories(config.getParent());
        // Holds only the simulation's Enabled switch.
        Files.writeString(config, "general {\n    \"unloaded chunk simulation\" {\n        B:Enabled=true\n    }\n}\n");
        try (ServerRun server = ServerRun.start(dir, "--mods", "cubicchunks")) {
            server.ask("player join p 8 64 8", "joined");
            // y -60 and 196 share their low 8 bits; a beckon infests an ore at each
            server.ask("setblock 9 -60 8 minecraft:lit_redstone_ore", "Block placed");
            server.ask("setblock 9 196 8 minecraft:redstone_ore", "Block placed");
            for (int y : new int[] {-59, 197}) {
                // summon answers with the mob's UUID, 36 hex digits and dashes; the mob is killed
                // after 45 ticks, so it cannot infest near the next ore.
                String mob = server.ask("summon srparasites:venkrolsii 8.5 " + y + " 8.5", "^[0-9a-f-]{36}$").group();
                server.ask("tick 45", "Ran 45 ticks");
                server.ask("kill " + mob, "^Killed");
            }
            server.ask("blockstate 9 -60 8", "^srparasites:infestedore\\[variant=red\\]$");
            server.ask("blockstate 9 196 8", "^srparasites:infestedore\\[variant=red\\]$");
            // Each purifier is placed one block below the block under its ore's mob.
            server.ask("player place p 8 -61 8 srparasites:biomepurifier", "Placed");
            server.ask("player place p 8 195 8 srparasites:biomepurifier", "Placed");
            server.ask("tick 45", "Ran 45 ticks");
            server.ask("blockstate 9 -60 8", "^minecraft:lit_redstone_ore$");
            server.ask("blockstate 9 196 8", "^minecraft:redstone_ore$");

            // a node makes deactivated columns get scanned; a column deactivates only when its last
            // watched cube in y 0-15 is unwatched (the player's range is 8 cubes up and down)
            server.ask("setblock 8 64 8 srparasites:biomeheart", "Block placed");
            // At y 400 the player is in cube 25 (400 / 16), so the watched cubes run from 17 to 33
            // and none in y 0-15 stays watched.
            server.ask("tp p 8 400 8", "Teleported");
            server.ask("tick 5", "Ran 5 ticks");
            long scanned = 0;
            // Polls up to 100 times at 100 ms, about 10 seconds in all, because scans run on the
            // simulation thread beside the ticks; the assignment inside the condition keeps the
            // last value read for the assertion.
            for (int i = 0; i < 100 && (scanned = scans(server)) == 0; i++) {
                Thread.sleep(100);
            }
            assertTrue(scanned > 0);
            server.stop();
        }
    }
}
