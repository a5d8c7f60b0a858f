// Stand-in for Minecraft 1.12.2's net.minecraft.util.math.MathHelper (only what the mod calls).
package net.minecraft.util.math;

/** Small math helpers. */
public class MathHelper {

    private static final int[] MULTIPLY_DE_BRUIJN_BIT_POSITION = {0, 1, 28, 2, 29, 14, 24, 3, 30, 22, 20, 15,
            25, 17, 4, 8, 31, 27, 13, 23, 21, 19, 16, 7, 26, 12, 18, 6, 11, 5, 10, 9};

    private MathHelper() {
    }

    /** floor (double) */
    public static int func_76128_c(double value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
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
}
