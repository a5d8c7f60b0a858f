// Stand-in for Minecraft 1.12.2's net.minecraft.world.GameRules (only what the mod calls).
package net.minecraft.world;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.nbt.NBTTagCompound;

/** Named game rules held as strings, read as string or int. */
public class GameRules {

    private final TreeMap<String, String> rules = new TreeMap<>();

    public GameRules() {
        add("randomTickSpeed", "3");
    }

    private void add(String name, String value) {
        this.rules.put(name, value);
    }

    /** setOrCreateGameRule */
    public void func_82764_b(String name, String value) {
        this.rules.put(name, value);
    }

    /** getString: the value, or "" for an unknown rule. */
    public String func_82767_a(String name) {
        String value = this.rules.get(name);
        return value != null ? value : "";
    }

    /** getInt: 0 for an unknown or non-numeric rule. */
    public int func_180263_c(String name) {
        try {
            return Integer.parseInt(func_82767_a(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** writeToNBT */
    public NBTTagCompound func_82770_a() {
        NBTTagCompound tag = new NBTTagCompound();
        for (Map.Entry<String, String> e : this.rules.entrySet()) {
            tag.func_74778_a(e.getKey(), e.getValue());
        }
        return tag;
    }

    /** readFromNBT */
    public void func_82768_a(NBTTagCompound tag) {
        for (String key : tag.func_150296_c()) {
            this.rules.put(key, tag.func_74779_i(key));
        }
    }
}
