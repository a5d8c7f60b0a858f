// Stand-in for Minecraft 1.12.2's net.minecraft.util.ITickable (only what the mod calls).
package net.minecraft.util;

/** Something updated once per tick (e.g. a ticking tile entity). */
public interface ITickable {

    /** update */
    void func_73660_a();
}
