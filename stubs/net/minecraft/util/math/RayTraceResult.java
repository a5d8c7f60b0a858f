// Stand-in for Minecraft 1.12.2's net.minecraft.util.math.RayTraceResult (only what the mod calls).
package net.minecraft.util.math;

/** What a ray or a projectile hit. */
public class RayTraceResult {
}
