// Stand-in for Minecraft 1.12.2's net.minecraft.entity.player.EntityPlayerMP (only what the stand-ins call; no network connection).
package net.minecraft.entity.player;

import net.minecraft.world.World;

/** A player on the server, in survival unless made creative through its capabilities. */
public class EntityPlayerMP extends EntityPlayer {
    public EntityPlayerMP(World worldIn, String name) {
        super(worldIn, name);
    }

    @Override
    public boolean func_175149_v() {
        return false;
    }
}
