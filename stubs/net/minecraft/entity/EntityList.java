// Stand-in for Minecraft 1.12.2's net.minecraft.entity.EntityList (only what the stand-ins call).
package net.minecraft.entity;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraft.world.World;

/**
 * Entity classes by id (e.g. "srparasites:venkrol"); an entity is made through its class's
 * (World) constructor. Forge's entity registry adds mod entities here.
 */
public class EntityList {
    /** REGISTRY */
    public static final RegistryNamespaced<ResourceLocation, Class<? extends Entity>> field_191308_b =
            new RegistryNamespaced<>();

    /** Registers an entity class under a numeric id and a name. */
    public static void register(int id, ResourceLocation key, Class<? extends Entity> clazz) {
        field_191308_b.func_177775_a(id, key, clazz);
    }

    /** getKey for an entity */
    @Nullable
    public static ResourceLocation func_191301_a(Entity entityIn) {
        return func_191306_a(entityIn.getClass());
    }

    /** getKey for a class */
    @Nullable
    public static ResourceLocation func_191306_a(Class<? extends Entity> entityIn) {
        return field_191308_b.func_177774_c(entityIn);
    }

    /** newEntity: an instance made through the (World) constructor, or null. */
    @Nullable
    public static Entity func_191304_a(@Nullable Class<? extends Entity> clazz, World worldIn) {
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getConstructor(World.class).newInstance(worldIn);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entity " + clazz.getName(), e);
        }
    }

    /** createEntityByIDFromName: null for an unknown id. */
    @Nullable
    public static Entity func_188429_b(ResourceLocation name, World worldIn) {
        return func_191304_a(field_191308_b.func_82594_a(name), worldIn);
    }

    /** createEntityFromNBT: the entity named by "id", read from the NBT; null for an unknown id. */
    @Nullable
    public static Entity func_75615_a(NBTTagCompound nbt, World worldIn) {
        Entity entity = func_188429_b(new ResourceLocation(nbt.func_74779_i("id")), worldIn);
        if (entity != null) {
            entity.func_70020_e(nbt);
        }
        return entity;
    }

    /** getEntityNameList */
    public static Set<ResourceLocation> func_180124_b() {
        return field_191308_b.func_148742_b();
    }

    /** init: the vanilla entities the stand-ins use. */
    public static void func_151514_a() {
        register(1, new ResourceLocation("item"), EntityItem.class);
    }
}
