// Stand-in for Minecraft 1.12.2's net.minecraft.world.EnumDifficulty (only what the mod calls).
package net.minecraft.world;

public enum EnumDifficulty {
    PEACEFUL(0, "options.difficulty.peaceful"),
    EASY(1, "options.difficulty.easy"),
    NORMAL(2, "options.difficulty.normal"),
    HARD(3, "options.difficulty.hard");

    private final int id;
    private final String translationKey;

    EnumDifficulty(int id, String translationKey) {
        this.id = id;
        this.translationKey = translationKey;
    }

    /** getDifficultyId */
    public int func_151525_a() {
        return this.id;
    }

    /** getDifficultyEnum: the difficulty with that id, wrapping like vanilla. */
    public static EnumDifficulty func_151523_a(int id) {
        return values()[Math.floorMod(id, values().length)];
    }
}
