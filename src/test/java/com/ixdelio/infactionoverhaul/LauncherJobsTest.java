/*
 * Checks start-up, config reload and the client's model registration by starting servers and
 * reading their console output, mostly after stop, through counts of lines that contain a given
 * text. The first test uses two run directories in turn: it copies the defaults written by the
 * first start, switches the simulation on in them and places the result at the old config path of
 * the second, then checks that the file moved and its value stays in force.
 */
package com.ixdelio.infactionoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1, 15 and 16: the start, the config change event and the client's item models. */
class LauncherJobsTest {

    private static final String CONFIG = "config/srparasites/infactionoverhaul.cfg";

    @TempDir
    Path dir;

    /**
     * Counts matching lines, so a message printed twice gives 2; the assertions use this to demand
     * each registration or mixin line exactly once.
     */
    private static long count(String output, String part) {
        return output.lines().filter(line -> line.contains(part)).count();
    }

    @Test
    void startMovesOldConfigRegistersBlocksAndAppliesMixins() throws Exception {
        Path first = dir.resolve("first");
        try (ServerRun server = ServerRun.start(first)) {
            server.stop();
            String out = server.output();
            assertEquals(20, count(out, "Registered block infactionoverhaul:"));
            assertEquals(1, count(out, "Registered item infactionoverhaul:infested_ore"));
            for (String mixin : new String[] {"BlockBiomePurifierMixin", "ParasiteEventWorldMixin",
                    "EntityThrowableAntiInfestedBlockMixin"}) {
                assertEquals(1, count(out, "Applied mixin mixins.infactionoverhaul.json:" + mixin));
            }
            // Without ArchitectureCraft installed, none of its mixins may be applied.
            assertEquals(0, count(out, "Applied mixin mixins.infactionoverhaul.architecturecraft.json"));
        }
        // The second start gets these defaults with a single value changed, so the old file is
        // otherwise a complete config.
        String defaults = Files.readString(first.resolve(CONFIG));
        assertTrue(defaults.contains("B:Enabled=false"), defaults);

        // an old config file with the simulation switched on, and ArchitectureCraft installed
        Path second = dir.resolve("second");
        Files.createDirectories(second.resolve("config"));
        // The old location is config/ itself rather than config/srparasites.
        Files.writeString(second.resolve("config/infactionoverhaul.cfg"),
                defaults.replace("B:Enabled=false", "B:Enabled=true"));
        try (ServerRun server = ServerRun.start(second, "--mods", "architecturecraft")) {
            // the moved value is in force: the simulation runs
            server.ask("infaction sim", "^\\[dim 0\\] clock=");
            server.stop();
            String out = server.output();
            assertTrue(out.contains("Moved config file"), out);
            assertEquals(1, count(out, "Applied mixin mixins.infactionoverhaul.architecturecraft.json:BlockShapeMixin"));
            assertEquals(1, count(out, "Applied mixin mixins.infactionoverhaul.architecturecraft.json:TileShapeMixin"));
        }
        // The file is gone from the old path and its true value now sits at the new one.
        assertFalse(Files.exists(second.resolve("config/infactionoverhaul.cfg")));
        assertTrue(Files.readString(second.resolve(CONFIG)).contains("B:Enabled=true"));
    }

    @Test
    void configChangeSyncsFieldsAndReloadsOreSettings() throws Exception {
        try (ServerRun server = ServerRun.start(dir)) {
            Path config = dir.resolve(CONFIG);
            // Adds two entries at the top of the Extra Ores list: "bogus" lacks the name=kind form
            // of the other one.
            Files.writeString(config, Files.readString(config)
                    .replace("S:\"Extra Ores\" <\n", "S:\"Extra Ores\" <\n            bogus\n            mymod:thing=tin\n"));
            server.ask("configchanged infactionoverhaul", "Ignoring invalid extra ore entry 'bogus'");
            server.stop();
            // The valid entry must never appear quoted in a warning, that is, followed by a
            // closing quote.
            assertFalse(server.output().contains("mymod:thing=tin'"), server.output());
        }
    }

    @Test
    void clientRegistersOneModelPerModdedOre() throws Exception {
        try (ServerRun server = ServerRun.start(dir, "--client")) {
            server.stop();
            String out = server.output();
            for (String variant : new String[] {"copper", "lead", "osmium", "tin", "uranium"}) {
                assertEquals(1, count(out, "infactionoverhaul:infested_ore#variant=" + variant), out);
            }
        }
        // A plain server start in a subfolder registers no variant models.
        try (ServerRun server = ServerRun.start(dir.resolve("server"))) {
            server.stop();
            assertEquals(0, count(server.output(), "#variant="));
        }
    }
}
