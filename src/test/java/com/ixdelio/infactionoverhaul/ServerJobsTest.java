/*
 * Starts servers in a temporary run directory and checks results only through console answers. The
 * first test converts blocks, lets their chunk unload and reload, restarts and checks that the
 * infection data recorded for those blocks still governs evolution points and purification. The
 * second test reads the disabled status and the usage text, then switches the simulation on in the
 * config file written by that first start and restarts in the same directory to check the three
 * status lines.
 */
package com.ixdelio.infactionoverhaul;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 12 and 14: infection records ride the chunk; the simulation status command. */
class ServerJobsTest {

    private static final String CONFIG = "config/srparasites/infactionoverhaul.cfg";

    @TempDir
    Path dir;

    @Test
    void infectionRecordSurvivesChunkUnloadAndRestart() throws Exception {
        try (ServerRun server = ServerRun.start(dir)) {
            server.ask("player join p 8 64 8", "joined");
            server.ask("setblock 0 70 0 srparasites:infestedrubble 3", "Block placed");
            server.ask("setblock 1 70 0 minecraft:stone_brick_stairs 3", "Block placed");
            server.ask("setblock 0 70 1 minecraft:stone_brick_stairs 1", "Block placed");
            server.ask("setblock 0 71 0 minecraft:diamond_ore", "Block placed");
            server.ask("gamerule randomTickSpeed 4096", "updated");
            server.ask("tick 40", "Ran 40 ticks");
            server.ask("gamerule randomTickSpeed 0", "updated");
            // Removing the source stops further spreading, so the three conversions (two stairs
            // and the ore) stay fixed.
            server.ask("setblock 0 70 0 minecraft:air", "Block placed");
            server.ask("blockstate 1 70 0", "^infactionoverhaul:infested_rubble_stairs\\[facing=north");
            server.ask("blockstate 0 70 1", "^infactionoverhaul:infested_rubble_stairs\\[facing=west");
            String mob = server.ask("summon srparasites:turret 3 64 3", "^[0-9a-f-]{36}$").group();
            // the player walks away: the chunk unloads (its mob with it), then loads again on return
            server.ask("tp p 800 64 800", "Teleported");
            // Three ticks after the player leaves, the chunk has unloaded, so kill no longer finds
            // the turret by its UUID.
            server.ask("tick 3", "Ran 3 ticks");
            server.ask("kill " + mob, "^No entity with UUID");
            server.ask("tp p 8 64 8", "Teleported");
            server.ask("save-all", "Saved the game");
            server.stop();
        }
        try (ServerRun server = ServerRun.start(dir)) {
            server.ask("player join p 8 64 8", "joined");
            // Three points come from the three conversions; breaking one stage-3 stairs below
            // costs 2, which leaves 1.
            server.ask("srp status", "evolution points 3,");
            // only the recorded stage (3, not 0) makes breaking one cost evolution points
            server.ask("player break p 0 70 1", "^Broke infactionoverhaul:infested_rubble_stairs");
            server.ask("srp status", "evolution points 1,");
            // purification puts back the ore's recorded original and turns the stairs into cobblestone
            // stairs (on their next scheduled update; one may be pending from before, up to 100 ticks)
            server.ask("player place p 4 70 4 srparasites:biomepurifier", "Placed");
            server.ask("tick 120", "Ran 120 ticks");
            server.ask("blockstate 0 71 0", "^minecraft:diamond_ore$");
            server.ask("blockstate 1 70 0", "^minecraft:stone_stairs\\[facing=north,half=bottom\\]$");
            server.stop();
        }
    }

    @Test
    void simCommandPrintsStatusOrUsage() throws Exception {
        try (ServerRun server = ServerRun.start(dir)) {
            server.ask("infaction sim", "^Unloaded chunk simulation is disabled in config\\.$");
            server.ask("infaction foo", "^Usage: /infaction sim$");
            server.stop();
        }
        Path config = dir.resolve(CONFIG);
        String cfg = Files.readString(config);
        // Only the Enabled key after the simulation's header is switched; replaceFirst on the rest
        // leaves any earlier Enabled=false as it is.
        int at = cfg.indexOf("\"unloaded chunk simulation\"");
        Files.writeString(config, cfg.substring(0, at)
                + cfg.substring(at).replaceFirst("B:Enabled=false", "B:Enabled=true"));
        try (ServerRun server = ServerRun.start(dir)) {
            server.ask("player join p 8 64 8", "joined");
            server.ask("tick 20", "Ran 20 ticks");
            // After 20 ticks with a player online the clock must be at least 1; nextDue is either
            // "-" or a number.
            server.ask("infaction sim", "^\\[dim 0\\] clock=[1-9]\\d* cells=\\d+ pending=\\d+ nextDue=(-|-?\\d+)"
                    + " beckons=0 nodes=0$");
            // These lines follow the dimension line, and await searches only after the line it
            // last matched, so they must come in this order.
            server.await("^  \\[sim thread\\] step last=[\\d.]+ms max=[\\d.]+ms updates=\\d+ \\| chunk scans=\\d+"
                    + " avg=[\\d.]+ms max=[\\d.]+ms rescans=\\d+$");
            server.await("^  \\[server\\] apply queue=\\d+ applied=\\d+ abandoned=\\d+ unreachable=\\d+ deferred=\\d+"
                    + " srpCalls=\\d+ maxTick=[\\d.]+ms maxCall=[\\d.]+ms slowTicks=\\d+$");
            server.stop();
        }
    }
}
