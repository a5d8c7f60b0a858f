// Stand-in for Minecraft 1.12.2's net.minecraft.entity.player.EntityPlayer (only what the mod and the stand-ins call; a name stands in for the game profile).
package net.minecraft.entity.player;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

/** A player: a named living entity with capabilities given by its game mode. */
public abstract class EntityPlayer extends EntityLivingBase {
    /** capabilities */
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    private final String name;

    public EntityPlayer(World worldIn, String name) {
        super(worldIn);
        this.name = name;
    }

    @Override
    public String func_70005_c_() {
        return name;
    }

    /** isSpectator */
    public abstract boolean func_175149_v();
}
