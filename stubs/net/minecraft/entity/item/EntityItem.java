// Stand-in for Minecraft 1.12.2's net.minecraft.entity.item.EntityItem (only what the stand-ins call; it lies still).
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** A dropped item stack lying in the world; it vanishes after its lifespan (6000 ticks). */
public class EntityItem extends Entity {
    private ItemStack item = ItemStack.field_190927_a;
    /** age */
    private int field_70292_b;
    /** Forge: ticks until the item despawns. */
    public int lifespan = 6000;

    public EntityItem(World worldIn) {
        super(worldIn);
    }

    public EntityItem(World worldIn, double x, double y, double z, ItemStack stack) {
        this(worldIn);
        this.func_70107_b(x, y, z);
        this.func_92058_a(stack);
    }

    /** getItem */
    public ItemStack func_92059_d() {
        return item;
    }

    /** setItem */
    public void func_92058_a(ItemStack stack) {
        this.item = stack;
    }

    /** writeEntityToNBT: age and the stack (item id, count, damage). */
    @Override
    protected void func_70014_b(NBTTagCompound compound) {
        compound.func_74777_a("Age", (short) this.field_70292_b);
        compound.func_74768_a("Lifespan", lifespan);
        // Unlike vanilla, the stack's own NBT (such as enchantments) is neither saved nor read
        // back.
        if (!this.item.func_190926_b()) {
            NBTTagCompound stack = new NBTTagCompound();
            stack.func_74778_a("id", String.valueOf(Item.field_150901_e.func_177774_c(this.item.func_77973_b())));
            stack.func_74774_a("Count", (byte) this.item.func_190916_E());
            stack.func_74777_a("Damage", (short) this.item.func_77960_j());
            compound.func_74782_a("Item", stack);
        }
    }

    /** readEntityFromNBT */
    @Override
    protected void func_70037_a(NBTTagCompound compound) {
        this.field_70292_b = compound.func_74765_d("Age");
        if (compound.func_74764_b("Lifespan")) {
            this.lifespan = compound.func_74762_e("Lifespan");
        }
        NBTTagCompound stack = compound.func_74775_l("Item");
        Item stackItem = Item.field_150901_e.func_82594_a(new ResourceLocation(stack.func_74779_i("id")));
        this.item = stackItem == null ? ItemStack.field_190927_a
                : new ItemStack(stackItem, stack.func_74771_c("Count"), stack.func_74765_d("Damage"));
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Unlike Forge's EntityItem, this stub never moves, falls or merges, and on reaching its
        // lifespan it is removed at once without posting ItemExpireEvent, so no handler can extend
        // it.
        if (this.item.func_190926_b() || ++this.field_70292_b >= lifespan) {
            this.func_70106_y();
        }
    }
}
