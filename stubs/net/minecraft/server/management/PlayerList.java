// Stand-in for Minecraft 1.12.2's net.minecraft.server.management.PlayerList (only what the server calls).
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.WorldServer;

/** The players on the server. Joining spawns the player and makes it watch the chunks around it. */
public class PlayerList {

    private final List<EntityPlayerMP> playerEntityList = new ArrayList<>();

    /** getCurrentPlayerCount */
    public int func_72394_k() {
        return this.playerEntityList.size();
    }

    /** getPlayerByUsername */
    @Nullable
    public EntityPlayerMP func_152612_a(String name) {
        for (EntityPlayerMP player : this.playerEntityList) {
            if (player.func_70005_c_().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** playerLoggedIn: the player enters its world and watches the chunks around it. */
    public void func_72377_c(EntityPlayerMP player) {
        WorldServer world = (WorldServer) player.field_70170_p;
        this.playerEntityList.add(player);
        world.func_72838_d(player);
        world.func_184164_w().func_72683_a(player);
    }

    /** playerLoggedOut: the player stops watching its chunks and leaves its world. */
    public void func_72367_e(EntityPlayerMP player) {
        WorldServer world = (WorldServer) player.field_70170_p;
        world.func_184164_w().func_72695_c(player);
        world.func_72900_e(player);
        this.playerEntityList.remove(player);
    }

    /** removeAllPlayers */
    public void func_72392_r() {
        for (EntityPlayerMP player : new ArrayList<>(this.playerEntityList)) {
            func_72367_e(player);
        }
    }
}
