// Stand-in for Minecraft 1.12.2's net.minecraft.item.ItemStack (only what the mod and the stand-ins call).
package net.minecraft.item;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/** A count of an item with its damage (metadata) and optional NBT, e.g. enchantments. */
public final class ItemStack {
    /** EMPTY */
    public static final ItemStack field_190927_a = new ItemStack((Item) null);

    private final Item item;
    private int stackSize;
    private int itemDamage;
    @Nullable
    private NBTTagCompound stackTagCompound;

    public ItemStack(Block blockIn) {
        this(blockIn, 1);
    }

    public ItemStack(Block blockIn, int amount) {
        this(blockIn, amount, 0);
    }

    public ItemStack(Block blockIn, int amount, int meta) {
        this(Item.func_150898_a(blockIn), amount, meta);
    }

    public ItemStack(@Nullable Item itemIn) {
        this(itemIn, 1);
    }

    public ItemStack(@Nullable Item itemIn, int amount) {
        this(itemIn, amount, 0);
    }

    public ItemStack(@Nullable Item itemIn, int amount, int meta) {
        this.item = itemIn;
        this.stackSize = amount;
        this.itemDamage = Math.max(0, meta);
    }

    /** isEmpty */
    public boolean func_190926_b() {
        return this == field_190927_a || item == null || item == Items.field_190931_a || stackSize <= 0
                || itemDamage < -32768 || itemDamage > 65535;
    }

    /** getItem: the air item for an empty stack. */
    public Item func_77973_b() {
        return func_190926_b() ? Items.field_190931_a : item;
    }

    /** getMetadata */
    public int func_77960_j() {
        return itemDamage;
    }

    /** getCount */
    public int func_190916_E() {
        return func_190926_b() ? 0 : stackSize;
    }

    /** setTagCompound */
    public void func_77982_d(@Nullable NBTTagCompound nbt) {
        this.stackTagCompound = nbt;
    }

    /** getEnchantmentTagList: the "ench" list of {id, lvl} compounds, empty when none. */
    public NBTTagList func_77986_q() {
        return stackTagCompound != null ? stackTagCompound.func_150295_c("ench", 10) : new NBTTagList();
    }

    /** addEnchantment */
    public void func_77966_a(Enchantment ench, int level) {
        if (stackTagCompound == null) {
            stackTagCompound = new NBTTagCompound();
        }
        if (!stackTagCompound.func_150297_b("ench", 9)) {
            stackTagCompound.func_74782_a("ench", new NBTTagList());
        }
        NBTTagList list = stackTagCompound.func_150295_c("ench", 10);
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74777_a("id", (short) Enchantment.func_185258_b(ench));
        tag.func_74777_a("lvl", (short) (byte) level);
        list.func_74742_a(tag);
    }

    /** copy */
    public ItemStack func_77946_l() {
        ItemStack copy = new ItemStack(item, stackSize, itemDamage);
        if (stackTagCompound != null) {
            copy.stackTagCompound = stackTagCompound.func_74737_b();
        }
        return copy;
    }

    /** As vanilla prints a stack: count x translation key @ damage. */
    @Override
    public String toString() {
        return stackSize + "x" + func_77973_b().func_77658_a() + "@" + itemDamage;
    }
}
