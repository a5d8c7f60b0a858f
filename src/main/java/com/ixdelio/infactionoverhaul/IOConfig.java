/*
 * Declares the mod's settings for Forge's annotation config system. The @Config class maps each
 * public static field to an entry in the file named by InfactionOverhaul.CONFIG_FILE. The static
 * Ores and Simulation objects become their own categories, and their instance fields hold the
 * values. Other code reads these fields directly. When the in-game config screen saves, Handler
 * copies the edited values in and then has OreHandler rebuild its ore data from them.
 */
package com.ixdelio.infactionoverhaul;

import com.ixdelio.infactionoverhaul.infection.OreHandler;

import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.Config.Comment;
import net.minecraftforge.common.config.Config.Name;
import net.minecraftforge.common.config.Config.RangeDouble;
import net.minecraftforge.common.config.Config.RangeInt;
import net.minecraftforge.common.config.Config.RequiresMcRestart;
import net.minecraftforge.common.config.Config.RequiresWorldRestart;
import net.minecraftforge.common.config.Config.Type;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * The name contains a slash, so Forge writes the file into a srparasites subfolder of the config
 * directory. The constructor in InfactionOverhaul moves an older top-level file there before Forge
 * reads it.
 */
@Config(modid = Tags.MOD_ID, name = InfactionOverhaul.CONFIG_FILE)
public class IOConfig {

    @Name("Infest Stairs")
    @Comment("Rock stairs (BlockStairs) can be infested, keeping their shape.")
    public static boolean infestStairs = true;

    @Name("Infest Slabs")
    @Comment("Rock half slabs (BlockSlab) can be infested, keeping their shape. "
            + "Double slabs are full blocks and are handled by SRP itself.")
    public static boolean infestSlabs = true;

    @Name("Infest Walls")
    @Comment("Rock walls (BlockWall) can be infested, keeping their shape.")
    public static boolean infestWalls = true;

    /**
     * Read once in preInit to decide whether the shape handler is registered, which is why
     * changing it needs a restart.
     */
    @Name("ArchitectureCraft Shapes")
    @Comment("ArchitectureCraft shapes made of infectable blocks can be infested, keeping their shape. Needs a restart.")
    @RequiresMcRestart
    public static boolean infestArchitectureCraft = true;

    /**
     * The reference is final: loading and syncing change the fields of this object, so code
     * holding the Ores instance sees new values without re-reading this field.
     */
    @Name("Ores")
    @Comment("Ore infection, the same way as stone: Beckon infestation turns ores into SRP Infested Ore, Node biome into Hivestone Ore.")
    public static final Ores ores = new Ores();

    public enum OreDrops {
        /** The SRP Infested Ore item as the drop (SRP's default behaviour). */
        INFESTED_ORE,
        /** The drops of the ore before it was infected. */
        ORIGINAL
    }

    public static class Ores {

        @Name("Enabled")
        @Comment("Ores can be infested. Already infested ores keep working when disabled.")
        public boolean enabled = true;

        @Name("Blacklist")
        @Comment({"Ore blocks that are never infested, as registry names (modid:name).",
                "SRP's infestation and biome block lists apply as well."})
        public String[] blacklist = new String[0];

        /**
         * Each entry pairs a registry name and a type key with '='. In the example,
         * mymod:copper_ore is given the un type, so it uses the shared 'other' textures rather
         * than copper ones.
         */
        @Name("Extra Ores")
        @Comment({"Blocks to treat as ores in addition to vanilla ores and the ore dictionary (ore*), as modid:name=type.",
                "type: co (coal), iro (iron), gol (gold), dia (diamond), eme (emerald), lap (lapis), red (redstone),",
                "copper, lead, osmium, tin, uranium, un (other).", "Example: mymod:copper_ore=un"})
        public String[] extraOres = new String[0];

        @Name("Modded Ores")
        @Comment({"Ores from other mods, found by the ore dictionary (ore*), can be infested.",
                "When false, only vanilla ores and 'Extra Ores' are infested."})
        public boolean moddedOres = true;

        /**
         * The default lists exactly the five modded kinds named in the Extra Ores type list.
         * Removing one, say tin, sends tin ores to the 'other' (un) textures.
         */
        @Name("Modded Ore Textures")
        @Comment({"Modded ore kinds that get their own infested textures (copper, lead, osmium, tin, uranium).",
                "Other modded ores use the 'other' (un) textures."})
        public String[] moddedOreTextures = {"copper", "lead", "osmium", "tin", "uranium"};

        @Name("Ore Dictionary Kinds")
        @Comment({"Extra ore dictionary names and the kind (texture) to use for them, as oreName=type.",
                "Example: oreYellorite=uranium, oreAluminum=tin. Types are the same as in 'Extra Ores'."})
        public String[] oreDictKinds = new String[0];

        @Name("Infected Ore Drops")
        @Comment({"What infested and Hivestone ores drop when mined or blown up.",
                "INFESTED_ORE = the SRP Infested Ore item (SRP default), ORIGINAL = the drops of the ore before infection."})
        public OreDrops drops = OreDrops.INFESTED_ORE;
    }

    @Name("Unloaded Chunk Simulation")
    @Comment("Virtual infection spread in chunks no player is watching (applied to real blocks when a player comes back).")
    public static final Simulation simulation = new Simulation();

    public static class Simulation {

        /**
         * Marked for world restart, so toggling it from the config screen takes effect only the
         * next time a world loads.
         */
        @Name("Enabled")
        @Comment("Simulate SRP infection (Beckon infestation and Node biome) in chunks no player is watching, so infection keeps spreading while players are far away. Chunks near players always use SRP's own spreading.")
        @RequiresWorldRestart
        public boolean enabled = false;

        @Name("Catch Up Offline Time")
        @Comment("Also advance the simulation by the real time the server was stopped, limited by 'Max Catch Up Ticks'.")
        public boolean catchUpOfflineTime = false;

        @Name("Simulate Without Players")
        @Comment("Keep the simulation running while no player is online. When false, infection only advances while at least one player is on the server.")
        public boolean simulateWithoutPlayers = false;

        /**
         * One cell covers 4*4*16 = 256 blocks, so the default 256 cells let one Beckon freely
         * cover up to 65,536 blocks before spreading only toward players.
         */
        @Name("Max Cells Per Beckon")
        @Comment("Cells (4x4x16 blocks) one Beckon spreads freely in all directions. Beyond this, it keeps spreading only toward players, limited by 'Cap Spread Per Day'.")
        @RangeInt(min = 1)
        public int maxCellsPerBeckon = 256;

        @Name("Max Cells Per Node")
        @Comment("Cells (4x4x16 blocks) of biome one Node spreads freely in all directions. Beyond this, it keeps spreading only toward players, limited by 'Cap Spread Per Day'.")
        @RangeInt(min = 1)
        public int maxCellsPerNode = 8192;

        /**
         * With the defaults, a Beckon turns directional at 0.5 * 256 = 128 cells and a Node at 0.5
         * * 8192 = 4096 cells.
         */
        @Name("Directional Spread Threshold")
        @Comment("When a source owns this fraction of its cell limit, infection spreads mainly toward the nearest place where players often stay.")
        @RangeDouble(min = 0, max = 1)
        public double directionalThreshold = 0.5;

        @Name("Directional Spread Floor")
        @Comment("While spreading directionally, relative spread chance in directions away from the players (0 = only toward players, 1 = no preference).")
        @RangeDouble(min = 0, max = 1)
        public double directionalFloor = 0.1;

        /**
         * At the default 48 cells per 24000 ticks, a capped source gains one cell per 500 ticks.
         */
        @Name("Cap Spread Per Day")
        @Comment({"New cells per Minecraft day (24000 ticks) a source past its cell limit may still infect toward players.",
                "Keeps the infection advancing endlessly without a lag spike. 0 = stop at the limit."})
        @RangeInt(min = 0)
        public int capSpreadPerDay = 48;

        @Name("Max Virtual Beckons")
        @Comment({"Simulated infestation can create new Beckons outside the range of existing ones (chance = SRP 'Venkrol Spawn Chance Empty').",
                "They become real Venkrols when a player comes near. Limit per dimension, 0 = disabled."})
        @RangeInt(min = 0)
        public int maxVirtualBeckons = 64;

        @Name("Spawn Venkrols From Virtual Beckons")
        @Comment("When a player comes near a virtual Beckon, spawn it as a real Venkrol. When false, only the infection it made remains.")
        public boolean spawnVirtualBeckons = true;

        @Name("Simulate Beckon Infestation")
        @Comment("Simulate infestation around Beckons (Venkrols).")
        public boolean simulateBeckons = true;

        @Name("Simulate Node Biome")
        @Comment("Simulate biome spread around Nodes.")
        public boolean simulateNodes = true;

        @Name("Spread Speed Multiplier")
        @Comment("Speed of simulated spreading relative to SRP's measured speed (2 = twice as fast).")
        @RangeDouble(min = 0.1, max = 10)
        public double spreadSpeedMultiplier = 1.0;

        /**
         * At the default 200000 cells and about 100 bytes each, simulated infection can use around
         * 20 MB per dimension. The maximum of 10,000,000 cells would reach about 1 GB.
         */
        @Name("Max Total Cells")
        @Comment("Upper limit of simulated infection per dimension, in cells (4x4x16 blocks). Memory (about 100 bytes per cell) and save size grow with it.")
        @RangeInt(min = 1000, max = 10000000)
        public int maxTotalCells = 200000;

        @Name("Dimension Blacklist")
        @Comment("Dimension ids where the simulation never runs.")
        @RequiresWorldRestart
        public int[] dimensionBlacklist = new int[0];

        /**
         * The range starts at -1 because -1 is the special value for no limit. With the default
         * 256, a burst converting 300 blocks gives points for the first 256 and none for the other
         * 44.
         */
        @Name("Evolution Points Apply Block Limit")
        @Comment({"When simulated progress is applied to a reloaded area, only the first this many converted blocks give SRP evolution points.",
                "Blocks beyond this in one burst give no points. -1 = always give points, 0 = never."})
        @RangeInt(min = -1)
        public int evolutionPointApplyLimit = 256;

        /**
         * With the default 8 calls and up to 6 blocks per call, applying progress converts at most
         * 48 blocks per tick, further bounded by the millisecond budget below.
         */
        @Name("Max Apply Calls Per Tick")
        @Comment("When a chunk loads again, the simulated progress is applied by running SRP's own spreading in the affected cells. This limits SRP spread calls per tick (each call converts up to 6 blocks).")
        @RangeInt(min = 1, max = 1000)
        public int maxApplyCallsPerTick = 8;

        /**
         * The maximum of 40 ms stays below the 50 ms a tick lasts at the normal 20 ticks per
         * second.
         */
        @Name("Max Apply Milliseconds Per Tick")
        @Comment("Time budget per tick for applying simulated progress to loaded chunks.")
        @RangeInt(min = 1, max = 40)
        public int maxApplyMillisPerTick = 5;

        /**
         * The default 72000 ticks is three Minecraft days, so a server stopped for longer catches
         * up only those three days.
         */
        @Name("Max Catch Up Ticks")
        @Comment("Upper bound of offline time to catch up, in ticks (24000 = one Minecraft day).")
        @RangeInt(min = 0)
        public int maxCatchUpTicks = 72000;
    }

    @Mod.EventBusSubscriber(modid = Tags.MOD_ID)
    public static class Handler {

        @SubscribeEvent
        public static void onConfigChanged(ConfigChangedEvent.OnConfigChangedEvent event) {
            // The event fires for every mod's config screen, so changes made to other mods'
            // configs are ignored here.
            if (Tags.MOD_ID.equals(event.getModID())) {
                // Copies the values from the edited config into these static fields. It must run
                // before OreHandler reloads, or the reload would read the old settings.
                ConfigManager.sync(Tags.MOD_ID, Type.INSTANCE);
                OreHandler.reloadConfig();
            }
        }
    }
}
