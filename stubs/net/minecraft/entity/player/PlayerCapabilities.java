// Stand-in for Minecraft 1.12.2's net.minecraft.entity.player.PlayerCapabilities (only what the mod and the stand-ins call).
package net.minecraft.entity.player;

/** What a player may do: set by the game mode. */
public class PlayerCapabilities {
    /** isCreativeMode */
    public boolean field_75098_d;
}
