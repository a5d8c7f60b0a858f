// Stand-in for Minecraft 1.12.2's net.minecraft.init.Bootstrap (only what the stand-ins call).
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.entity.EntityList;
import net.minecraft.item.Item;

/** Registers the vanilla blocks, items and enchantments, once. */
public class Bootstrap {
    private static boolean alreadyRegistered;

    /** register: safe to call more than once and from the registries' own static initialisers. */
    public static synchronized void func_151354_b() {
        if (alreadyRegistered) {
            return;
        }
        alreadyRegistered = true;
        Block.func_149671_p();
        Enchantment.func_185257_f();
        EntityList.func_151514_a();
        Item.func_150900_l();
    }
}
