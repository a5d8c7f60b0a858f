/*
 * Tests the unloaded-chunk simulation from outside the server. Self-test modes, chosen by a flag
 * file, run until the server exits on its own and are judged by the result files they write. A
 * console test reads numbers from `infaction sim` and `srp status` while the player leaves the
 * area, comes back and goes offline, and while the server restarts. sim turns the status into a
 * long array indexed by the constants, until runs ticks until a condition holds, and settled waits
 * in real time until values stop changing, since the simulation thread works apart from the server
 * ticks.
 */
package com.ixdelio.infactionoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.regex.Matcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Jobs 13 and 17: the unloaded-chunk simulation at the console, and the self-test flag file. */
class SimulationJobsTest {

    /**
     * Positions in the array sim returns: the first three come from the dimension line, the last
     * three from the apply line.
     */
    private static final int CLOCK = 0, CELLS = 1, NODES = 2, QUEUE = 3, APPLIED = 4, CALLS = 5;

    @TempDir
    Path dir;

    /** Runs the self-test the flag file selects until the server stops itself; its result file. */
    private String selfTest(String mode, String resultFile, String... flags) throws Exception {
        Files.createDirectories(dir);
        // The mode goes into the flag file before the start; an empty mode writes an empty file.
        Files.writeString(dir.resolve("infaction-selftest"), mode);
        List<String> all = new ArrayList<>(List.of("--nowait"));
        all.addAll(Arrays.asList(flags));
        try (ServerRun server = ServerRun.start(dir, all.toArray(new String[0]))) {
            // The server must stop by itself with exit code 0; its whole output becomes the
            // failure message.
            assertEquals(0, server.waitForExit(), server.output());
        }
        String result = Files.readString(dir.resolve(resultFile));
        assertFalse(result.contains("[FAIL]"), result);
        // (?s) lets .* cross line breaks, so the file must end with one RESULT: PASS or DONE line
        // followed by a newline.
        assertTrue(result.matches("(?s).*\nRESULT: (PASS|DONE)[^\n]*\n"), result);
        return result;
    }

    /**
     * Each row holds mode;mods;result file;expected text. An empty mods column becomes null, so no
     * --mods flag is passed, while '' gives an empty mode; each \n in the expected text becomes a
     * real line break before the search.
     */
    @ParameterizedTest(name = "mode ''{0}'' mods {1}")
    @CsvSource(delimiter = ';', value = {
        "'';;infaction-selftest-result.txt;[ok]   no duplicate application after reload\\nRESULT: PASS",
        "ores;;infaction-ores-result.txt;[ok]   modded ores off: extra ores still apply\\ncubic world: false\\nRESULT: PASS",
        "measure;;infaction-measure.txt; 12000 | beckon",
        "'';cubicchunks;infaction-selftest-result.txt;[ok]   no duplicate application after reload\\nRESULT: PASS",
        "ores;cubicchunks;infaction-ores-result.txt;cubic world: true\\n[ok]   test heights share the low 8 bits"})
    void selfTestModeRunsToItsEnd(String mode, String mods, String resultFile, String expected) throws Exception {
        String result = mods == null ? selfTest(mode, resultFile) : selfTest(mode, resultFile, "--mods", mods);
        assertTrue(result.contains(expected.replace("\\n", "\n")), result);
    }

    @Test
    void stressModesThenVerifyInTheSameRunDirectory() throws Exception {
        // All three run in one directory in this order, so stress-verify sees what the stress run
        // left behind.
        selfTest("stress-off", "infaction-stress-stress-off.txt");
        selfTest("stress", "infaction-stress-stress.txt");
        String verify = selfTest("stress-verify", "infaction-stress-stress-verify.txt");
        assertTrue(verify.contains("[ok]   simulation state restored after restart"), verify);
    }

    /** The simulation's part of the config; other values keep their defaults. */
    private void writeConfig(String blacklist) throws IOException {
        Path config = dir.resolve("config/srparasites/infactionoverhaul.cfg");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "general {\n    \"unloaded chunk simulation\" {\n        B:Enabled=true\n"
                + "        B:\"Catch Up Offline Time\"=true\n        I:\"Max Catch Up Ticks\"=20\n"
                + "        I:\"Max Apply Calls Per Tick\"=64\n        I:\"Dimension Blacklist\" <\n" + blacklist
                + "\n         >\n    }\n}\n");
    }

    /** {@code infaction sim} as {clock, cells, nodes, apply queue, applied cells, SRP calls}. */
    private static long[] sim(ServerRun server) throws IOException {
        Matcher dim = server.ask("infaction sim", "clock=(\\d+) cells=(\\d+) .* nodes=(\\d+)");
        // The apply line is searched after the dimension line, and .* skips the fields in between.
        Matcher apply = server.await("apply queue=(\\d+) applied=(\\d+) .* srpCalls=(\\d+)");
        return new long[] {Long.parseLong(dim.group(1)), Long.parseLong(dim.group(2)), Long.parseLong(dim.group(3)),
            Long.parseLong(apply.group(1)), Long.parseLong(apply.group(2)), Long.parseLong(apply.group(3))};
    }

    /** Runs ticks until the read values meet the condition (the simulation's thread works beside the ticks). */
    private static long[] until(ServerRun server, Callable<long[]> read, Predicate<long[]> condition) throws Exception {
        long[] values = read.call();
        // At most 300 rounds of 20 ticks, 6000 ticks in all, with a fresh read after each; if the
        // condition still fails, the last values and the whole output are reported.
        for (int i = 0; i < 300 && !condition.test(values); i++) {
            server.ask("tick 20", "^Ran");
            values = read.call();
        }
        assertTrue(condition.test(values), Arrays.toString(values) + "\n" + server.output());
        return values;
    }

    /** The status once the values from index {@code from} on stop changing. */
    private static long[] settled(ServerRun server, int from) throws Exception {
        long[] before;
        long[] now = sim(server);
        // Reads every half second until two reads agree on indexes from to 5: settled(server,
        // CLOCK) waits for the clock and all later values, while settled(server, QUEUE) lets the
        // clock, cells and nodes keep changing.
        do {
            before = now;
            Thread.sleep(500);
            now = sim(server);
        } while (!Arrays.equals(before, from, 6, now, from, 6));
        return now;
    }

    /** {@code srp status} as {infested blocks, parasite blocks}. */
    private static long[] srp(ServerRun server) throws IOException {
        Matcher m = server.ask("srp status", "infested blocks (\\d+), parasite blocks (\\d+)");
        return new long[] {Long.parseLong(m.group(1)), Long.parseLong(m.group(2))};
    }

    @Test
    void unloadedInfectionKeepsSpreadingAndIsAppliedOnReturn() throws Exception {
        // Dimension 0 is blacklisted, so no simulated dimension is loaded.
        writeConfig("            0");
        try (ServerRun server = ServerRun.start(dir)) {
            server.ask("infaction sim", "No simulated dimension loaded");
            server.stop();
        }
        writeConfig("");
        long[] offline;
        try (ServerRun server = ServerRun.start(dir)) {
            // no random ticks: SRP's own spreading stays still, only applied progress changes blocks
            server.ask("gamerule randomTickSpeed 0", "updated");
            server.ask("player join p 8 64 8", "joined");
            // Each fill covers 7 by 4 by 7 = 196 blocks: infested rubble around the Venkrol at the
            // origin, and parasite rubble around the biome heart at (40, 64, -40).
            server.ask("fill -3 60 -3 3 63 3 srparasites:infestedrubble 3", "196 blocks filled");
            server.ask("summon srparasites:venkrolsiii 0.5 64 0.5", "^[0-9a-f-]{36}$");
            server.ask("setblock 40 64 -40 srparasites:biomeheart", "Block placed");
            server.ask("fill 37 60 -43 43 63 -37 srparasites:parasiterubble", "196 blocks filled");
            long[] before = srp(server);

            // Moving 3000 blocks away unloads the area, so the simulation starts to scan it.
            server.ask("tp p 3000 64 3000", "Teleported");
            long[] scanned = until(server, () -> sim(server), s -> s[CELLS] > 0);
            server.ask("tick 10000", "Ran 10000 ticks");
            // After 10000 ticks away the simulated cells must grow beyond the first scan.
            long[] away = until(server, () -> sim(server), s -> s[CELLS] > scanned[CELLS]);
            // The biome heart is the one node tracked, and while nobody is near, nothing is
            // queued, applied or passed to SRP.
            assertEquals(1, away[NODES]);
            assertEquals(0, away[QUEUE] + away[APPLIED] + away[CALLS]);
            assertTrue(Arrays.equals(before, srp(server)), "no block changed while unloaded");

            // On return the simulated progress is applied through SRP's own spreading.
            server.ask("tp p 8 64 8", "Teleported");
            // SRP's spreading applies it: more infested (beckon) and parasite (node) blocks
            until(server, () -> srp(server), b -> b[0] > before[0] && b[1] > before[1]);
            until(server, () -> sim(server), s -> s[APPLIED] > 0);

            // with nobody online the clock stops
            server.ask("player leave p", "left the game");
            // settled(CLOCK) waits until the clock and every later value stop; the next 200 ticks
            // must then leave the clock unchanged.
            offline = settled(server, CLOCK);
            server.ask("tick 200", "Ran 200 ticks");
            assertEquals(offline[CLOCK], sim(server)[CLOCK]);
            server.stop();
        }
        // 1.1 seconds is about 22 ticks at 20 ticks a second, so the offline time exceeds the Max
        // Catch Up Ticks cap of 20 set in the config.
        Thread.sleep(1100);
        try (ServerRun server = ServerRun.start(dir)) {
            // the state is back, the clock caught up on the offline time, capped at 20 ticks
            long[] restored = sim(server);
            // The restored clock is the saved one plus exactly the cap.
            assertEquals(offline[CLOCK] + 20, restored[CLOCK]);
            assertEquals(offline[CELLS], restored[CELLS]);
            // the next visit applies nothing again
            server.ask("player join p 8 64 8", "joined");
            server.ask("tick 300", "Ran 300 ticks");
            // Starting from QUEUE lets the clock keep running; the apply values must settle at
            // zero, because the saved progress was applied before the restart.
            long[] visit = settled(server, QUEUE);
            assertTrue(visit[CLOCK] > restored[CLOCK]);
            assertEquals(0, visit[QUEUE] + visit[APPLIED] + visit[CALLS], Arrays.toString(visit));
            server.stop();
            assertTrue(server.output().contains("catches up 20 offline ticks"));
        }
    }
}
