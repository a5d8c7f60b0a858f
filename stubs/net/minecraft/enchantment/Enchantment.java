// Stand-in for Minecraft 1.12.2's net.minecraft.enchantment.Enchantment (only what the stand-ins call: silk touch and fortune for block harvesting).
package net.minecraft.enchantment;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraftforge.registries.IForgeRegistryEntry;

/** An enchantment, known by its numeric id in item NBT. */
public class Enchantment extends IForgeRegistryEntry.Impl<Enchantment> {
    /** REGISTRY */
    public static final RegistryNamespaced<ResourceLocation, Enchantment> field_185264_b = new RegistryNamespaced<>();

    /** name */
    protected String field_77350_z;

    public Enchantment(String name) {
        this.field_77350_z = name;
    }

    /** getEnchantmentByID */
    @Nullable
    public static Enchantment func_185262_c(int id) {
        return field_185264_b.func_148754_a(id);
    }

    /** getEnchantmentID */
    public static int func_185258_b(Enchantment enchantmentIn) {
        return field_185264_b.func_148757_b(enchantmentIn);
    }

    /** registerEnchantments: the ones block harvesting reads. */
    public static void func_185257_f() {
        register(33, "silk_touch", new Enchantment("untouching"));
        register(35, "fortune", new Enchantment("lootBonusDigger"));
    }

    private static void register(int id, String name, Enchantment enchantment) {
        ResourceLocation key = new ResourceLocation(name);
        enchantment.setRegistryName(key);
        field_185264_b.func_177775_a(id, key, enchantment);
    }
}
