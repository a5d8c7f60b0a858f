// Stand-in for Minecraft 1.12.2's net.minecraft.entity.Entity (only what the mod and the stand-ins call).
package net.minecraft.entity;

import java.util.Random;
import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagDouble;
import net.minecraft.nbt.NBTTagFloat;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTPrimitive;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/**
 * Anything that moves in the world. Each tick the world counts {@link #field_70173_aa} up and then
 * calls {@link #func_70071_h_()}.
 */
public abstract class Entity {
    private static int nextEntityID;

    /** entityId */
    private int field_145783_c;
    /** world */
    public World field_70170_p;
    /** posX */
    public double field_70165_t;
    /** posY */
    public double field_70163_u;
    /** posZ */
    public double field_70161_v;
    /** motionX */
    public double field_70159_w;
    /** motionY */
    public double field_70181_x;
    /** motionZ */
    public double field_70179_y;
    /** rotationYaw */
    public float field_70177_z;
    /** rotationPitch */
    public float field_70125_A;
    /** ticksExisted */
    public int field_70173_aa;
    /** isDead */
    public boolean field_70128_L;
    /** dimension */
    public int field_71093_bK;
    /** rand */
    protected Random field_70146_Z = new Random();
    /** entityUniqueID */
    protected UUID field_96093_i = UUID.randomUUID();

    public Entity(World worldIn) {
        this.field_145783_c = nextEntityID++;
        this.field_70170_p = worldIn;
        if (worldIn != null) {
            this.field_71093_bK = worldIn.field_73011_w.getDimension();
        }
    }

    /** getUniqueID */
    public UUID func_110124_au() {
        return field_96093_i;
    }

    /** getName: the entity's registered id, e.g. "srparasites:venkrol". */
    public String func_70005_c_() {
        ResourceLocation key = EntityList.func_191301_a(this);
        // Minecraft returns the custom name if set, else a translated name; this stub returns the
        // registry id text, or the simple class name when unregistered.
        return key != null ? key.toString() : getClass().getSimpleName();
    }

    /** setPosition */
    public void func_70107_b(double x, double y, double z) {
        this.field_70165_t = x;
        this.field_70163_u = y;
        this.field_70161_v = z;
    }

    /** setLocationAndAngles */
    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        this.field_70177_z = yaw;
        this.field_70125_A = pitch;
        this.func_70107_b(x, y, z);
    }

    /** onUpdate: called by the world once per tick. */
    public void func_70071_h_() {
        this.func_70030_z();
    }

    /** onEntityUpdate: below the world the entity is gone. */
    public void func_70030_z() {
        // Only this below-world check is done; Minecraft's onEntityUpdate also handles fire,
        // water, lava and portals.
        if (this.field_70163_u < -64.0D) {
            this.func_70076_C();
        }
    }

    /** outOfWorld */
    protected void func_70076_C() {
        this.func_70106_y();
    }

    /** setDead */
    public void func_70106_y() {
        this.field_70128_L = true;
    }

    /** onKillCommand */
    public void func_174812_G() {
        this.func_70106_y();
    }

    /** writeToNBTOptional: writes the entity with its id; false (nothing written) when it is dead or unregistered. */
    public boolean func_70039_c(NBTTagCompound compound) {
        ResourceLocation id = EntityList.func_191301_a(this);
        // Minecraft also returns false while the entity is riding; this stub does not check
        // riding.
        if (this.field_70128_L || id == null) {
            return false;
        }
        compound.func_74778_a("id", id.toString());
        this.func_189511_e(compound);
        return true;
    }

    /** writeToNBT: position, motion, rotation, UUID, then the subclass's data. */
    public NBTTagCompound func_189511_e(NBTTagCompound compound) {
        // Only these keys are written; Minecraft also stores fall distance, fire, air, on-ground,
        // custom name and passengers, among others.
        compound.func_74782_a("Pos", doubles(field_70165_t, field_70163_u, field_70161_v));
        compound.func_74782_a("Motion", doubles(field_70159_w, field_70181_x, field_70179_y));
        NBTTagList rotation = new NBTTagList();
        rotation.func_74742_a(new NBTTagFloat(field_70177_z));
        rotation.func_74742_a(new NBTTagFloat(field_70125_A));
        compound.func_74782_a("Rotation", rotation);
        compound.func_74768_a("Dimension", field_71093_bK);
        compound.func_186854_a("UUID", field_96093_i);
        this.func_70014_b(compound);
        return compound;
    }

    /** readFromNBT */
    public void func_70020_e(NBTTagCompound compound) {
        NBTTagList pos = compound.func_150295_c("Pos", 6);
        NBTTagList motion = compound.func_150295_c("Motion", 6);
        NBTTagList rotation = compound.func_150295_c("Rotation", 5);
        // Motion is kept as stored; Minecraft zeroes any component whose magnitude exceeds 10.
        this.field_70159_w = number(motion, 0);
        this.field_70181_x = number(motion, 1);
        this.field_70179_y = number(motion, 2);
        this.func_70012_b(number(pos, 0), number(pos, 1), number(pos, 2), (float) number(rotation, 0),
                (float) number(rotation, 1));
        this.field_71093_bK = compound.func_74762_e("Dimension");
        if (compound.func_186855_b("UUID")) {
            this.field_96093_i = compound.func_186857_a("UUID");
        }
        this.func_70037_a(compound);
    }

    /** writeEntityToNBT: the subclass's own data. */
    protected abstract void func_70014_b(NBTTagCompound compound);

    /** readEntityFromNBT: the subclass's own data. */
    protected abstract void func_70037_a(NBTTagCompound compound);

    private static NBTTagList doubles(double... values) {
        NBTTagList list = new NBTTagList();
        for (double value : values) {
            list.func_74742_a(new NBTTagDouble(value));
        }
        return list;
    }

    private static double number(NBTTagList list, int index) {
        return index < list.func_74745_c() ? ((NBTPrimitive) list.func_179238_g(index)).func_150286_g() : 0.0D;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Entity && ((Entity) other).field_145783_c == this.field_145783_c;
    }

    @Override
    public int hashCode() {
        return field_145783_c;
    }

    @Override
    public String toString() {
        return String.format("%s['%s'/%d, x=%.2f, y=%.2f, z=%.2f]", getClass().getSimpleName(), func_70005_c_(),
                field_145783_c, field_70165_t, field_70163_u, field_70161_v);
    }
}
