// Stand-in for Minecraft 1.12.2's net.minecraft.world.storage.WorldInfo (only what the mod and the server call).
package net.minecraft.world.storage;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.GameRules;

/** The level's seed, spawn, difficulty, total time and game rules, saved as {@code level.dat}. */
public class WorldInfo {

    private long randomSeed;
    private int spawnX;
    private int spawnY = 64;
    private int spawnZ;
    private long totalTime;
    private String levelName = "world";
    private EnumDifficulty difficulty = EnumDifficulty.EASY;
    private final GameRules gameRules = new GameRules();

    public WorldInfo(long seed, String levelName) {
        this.randomSeed = seed;
        this.levelName = levelName;
    }

    public WorldInfo(NBTTagCompound nbt) {
        this.randomSeed = nbt.func_74763_f("RandomSeed");
        this.spawnX = nbt.func_74762_e("SpawnX");
        this.spawnY = nbt.func_74762_e("SpawnY");
        this.spawnZ = nbt.func_74762_e("SpawnZ");
        this.totalTime = nbt.func_74763_f("Time");
        this.levelName = nbt.func_74779_i("LevelName");
        this.difficulty = EnumDifficulty.func_151523_a(nbt.func_74771_c("Difficulty"));
        this.gameRules.func_82768_a(nbt.func_74775_l("GameRules"));
    }

    /** cloneNBTCompound: the level.dat "Data" tag. */
    public NBTTagCompound func_76082_a(NBTTagCompound unused) {
        // The argument is ignored; vanilla copies a non-null player tag into the result under
        // "Player" and also writes many fields kept nowhere here, such as game type, generator and
        // weather.
        NBTTagCompound nbt = new NBTTagCompound();
        nbt.func_74772_a("RandomSeed", this.randomSeed);
        nbt.func_74768_a("SpawnX", this.spawnX);
        nbt.func_74768_a("SpawnY", this.spawnY);
        nbt.func_74768_a("SpawnZ", this.spawnZ);
        nbt.func_74772_a("Time", this.totalTime);
        nbt.func_74778_a("LevelName", this.levelName);
        nbt.func_74774_a("Difficulty", (byte) this.difficulty.func_151525_a());
        nbt.func_74782_a("GameRules", this.gameRules.func_82770_a());
        return nbt;
    }

    /** getSeed */
    public long func_76063_b() {
        return this.randomSeed;
    }

    /** getSpawnX */
    public int func_76079_c() {
        return this.spawnX;
    }

    /** getSpawnY */
    public int func_76075_d() {
        return this.spawnY;
    }

    /** getSpawnZ */
    public int func_76074_e() {
        return this.spawnZ;
    }

    /** getWorldTotalTime */
    public long func_82573_f() {
        return this.totalTime;
    }

    /** setWorldTotalTime */
    public void func_82572_b(long time) {
        this.totalTime = time;
    }

    /** getWorldName */
    public String func_76065_j() {
        return this.levelName;
    }

    /** getDifficulty */
    public EnumDifficulty func_176130_y() {
        return this.difficulty;
    }

    /** setDifficulty */
    public void func_176144_a(EnumDifficulty difficulty) {
        this.difficulty = difficulty;
    }

    /** getGameRulesInstance */
    public GameRules func_82574_x() {
        return this.gameRules;
    }
}
