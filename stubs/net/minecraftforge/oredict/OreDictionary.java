// Stand-in for Forge 1.12.2's net.minecraftforge.oredict.OreDictionary (only what is called).
package net.minecraftforge.oredict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

/**
 * Ore names (oreIron, oreCopper, ...) and the item stacks registered under them. A stack
 * registered with {@link #WILDCARD_VALUE} as damage matches every damage of its item. The
 * vanilla ores are registered on first use.
 */
public class OreDictionary {

    public static final int WILDCARD_VALUE = Short.MAX_VALUE;

    private static final List<String> ID_TO_NAME = new ArrayList<>();
    private static final Map<String, Integer> NAME_TO_ID = new HashMap<>();
    private static final List<List<ItemStack>> ID_TO_STACK = new ArrayList<>();
    private static boolean vanillaDone;

    /** Registers the vanilla ores under their ore names. */
    public static void initVanillaEntries() {
        if (vanillaDone) {
            return;
        }
        vanillaDone = true;
        registerOre("oreIron", Blocks.field_150366_p);
        registerOre("oreGold", Blocks.field_150352_o);
        registerOre("oreDiamond", Blocks.field_150482_ag);
        registerOre("oreCoal", Blocks.field_150365_q);
        registerOre("oreEmerald", Blocks.field_150412_bA);
        registerOre("oreLapis", Blocks.field_150369_x);
        registerOre("oreRedstone", Blocks.field_150450_ax);
        registerOre("oreQuartz", Blocks.field_150449_bY);
    }

    public static void registerOre(String name, Block ore) {
        registerOre(name, new ItemStack(ore, 1, WILDCARD_VALUE));
    }

    public static void registerOre(String name, ItemStack ore) {
        initVanillaEntries();
        ID_TO_STACK.get(getOreID(name)).add(ore.func_77946_l());
    }

    /** The id of an ore name, created when new. */
    public static int getOreID(String name) {
        initVanillaEntries();
        Integer id = NAME_TO_ID.get(name);
        if (id == null) {
            id = ID_TO_NAME.size();
            ID_TO_NAME.add(name);
            NAME_TO_ID.put(name, id);
            ID_TO_STACK.add(new ArrayList<>());
        }
        return id;
    }

    public static String getOreName(int id) {
        initVanillaEntries();
        return id >= 0 && id < ID_TO_NAME.size() ? ID_TO_NAME.get(id) : "Unknown";
    }

    /** Ids of every ore name the stack is registered under, in ascending order. */
    public static int[] getOreIDs(ItemStack stack) {
        initVanillaEntries();
        List<Integer> ids = new ArrayList<>();
        for (int id = 0; id < ID_TO_STACK.size(); id++) {
            for (ItemStack ore : ID_TO_STACK.get(id)) {
                if (itemMatches(ore, stack)) {
                    ids.add(id);
                    break;
                }
            }
        }
        return ids.stream().mapToInt(Integer::intValue).toArray();
    }

    /** The stacks registered under {@code name}; an unknown name gets an entry only when asked. */
    public static NonNullList<ItemStack> getOres(String name, boolean alwaysCreateEntry) {
        initVanillaEntries();
        NonNullList<ItemStack> result = NonNullList.func_191196_a();
        if (alwaysCreateEntry) {
            getOreID(name);
        }
        Integer id = NAME_TO_ID.get(name);
        if (id != null) {
            result.addAll(ID_TO_STACK.get(id));
        }
        return result;
    }

    /** Same item, and the target's damage is the wildcard or equal to the input's. */
    private static boolean itemMatches(ItemStack target, ItemStack input) {
        if (target.func_77973_b() != input.func_77973_b()) {
            return false;
        }
        return target.func_77960_j() == WILDCARD_VALUE || target.func_77960_j() == input.func_77960_j();
    }
}
