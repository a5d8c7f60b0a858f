// Stand-in for Minecraft 1.12.2's net.minecraft.util.math.MathHelper (only what the mod calls).
package net.minecraft.util.math;

import java.util.Random;

/** Small math helpers. */
public class MathHelper {

    private static final int[] MULTIPLY_DE_BRUIJN_BIT_POSITION = {0, 1, 28, 2, 29, 14, 24, 3, 30, 22, 20, 15,
            25, 17, 4, 8, 31, 27, 13, 23, 21, 19, 16, 7, 26, 12, 18, 6, 11, 5, 10, 9};

    private MathHelper() {
    }

    /** sin (float) */
    public static float func_76126_a(float value) {
        return (float) Math.sin(value);
    }

    /** cos (float) */
    public static float func_76134_b(float value) {
        return (float) Math.cos(value);
    }

    /** sqrt (float) */
    public static float func_76129_c(float value) {
        return (float) Math.sqrt(value);
    }

    /** sqrt (double) */
    public static float func_76133_a(double value) {
        return (float) Math.sqrt(value);
    }

    /** floor (float) */
    public static int func_76141_d(float value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }

    /** floor (double) */
    public static int func_76128_c(double value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }

    /** lfloor */
    public static long func_76124_d(double value) {
        long i = (long) value;
        return value < i ? i - 1L : i;
    }

    /** ceil (float) */
    public static int func_76123_f(float value) {
        int i = (int) value;
        return value > i ? i + 1 : i;
    }

    /** ceil (double) */
    public static int func_76143_f(double value) {
        int i = (int) value;
        return value > i ? i + 1 : i;
    }

    /** abs (int) */
    public static int func_76130_a(int value) {
        return value >= 0 ? value : -value;
    }

    /** abs (float) */
    public static float func_76135_e(float value) {
        return value >= 0.0F ? value : -value;
    }

    /** clamp (int) */
    public static int func_76125_a(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    /** clamp (float) */
    public static float func_76131_a(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }

    /** clamp (double) */
    public static double func_151237_a(double value, double min, double max) {
        return value < min ? min : value > max ? max : value;
    }

    /** getInt: a random int in [min, max]. */
    public static int func_76136_a(Random random, int min, int max) {
        return min >= max ? min : random.nextInt(max - min + 1) + min;
    }

    /** nextFloat: a random float in [min, max). */
    public static float func_151240_a(Random random, float min, float max) {
        return min >= max ? min : random.nextFloat() * (max - min) + min;
    }

    /** nextDouble: a random double in [min, max). */
    public static double func_82716_a(Random random, double min, double max) {
        return min >= max ? min : random.nextDouble() * (max - min) + min;
    }

    /** intFloorDiv */
    public static int func_76137_a(int a, int b) {
        return Math.floorDiv(a, b);
    }

    /** smallestEncompassingPowerOfTwo */
    public static int func_151236_b(int value) {
        int i = value - 1;
        i |= i >> 1;
        i |= i >> 2;
        i |= i >> 4;
        i |= i >> 8;
        i |= i >> 16;
        return i + 1;
    }

    /** isPowerOfTwo */
    private static boolean func_151235_d(int value) {
        return value != 0 && (value & value - 1) == 0;
    }

    /** log2DeBruijn: ceil(log2(value)), 0 for 1. */
    public static int func_151241_e(int value) {
        value = func_151235_d(value) ? value : func_151236_b(value);
        return MULTIPLY_DE_BRUIJN_BIT_POSITION[(int) ((long) value * 125613361L >> 27) & 31];
    }

    /** log2: floor(log2(value)). */
    public static int func_151239_c(int value) {
        return func_151241_e(value) - (func_151235_d(value) ? 0 : 1);
    }
}
