// Stand-in for Minecraft 1.12.2's net.minecraft.block.material.EnumPushReaction (only what the mod calls).
package net.minecraft.block.material;

/** How a block reacts to a piston pushing it. */
public enum EnumPushReaction {
    NORMAL,
    BLOCK,
    IGNORE,
    PUSH_ONLY
}
