// Stand-in for Minecraft 1.12.2's net.minecraft.entity.player.PlayerCapabilities (only what the mod and the stand-ins call).
package net.minecraft.entity.player;

/** What a player may do: set by the game mode. */
public class PlayerCapabilities {
    /** disableDamage */
    public boolean field_75102_a;
    /** isFlying */
    public boolean field_75100_b;
    /** allowFlying */
    public boolean field_75101_c;
    /** isCreativeMode */
    public boolean field_75098_d;
    /** allowEdit */
    public boolean field_75099_e = true;
}
