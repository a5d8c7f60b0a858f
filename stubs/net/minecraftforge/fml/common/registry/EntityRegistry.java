// Stand-in for Forge 1.12.2's net.minecraftforge.fml.common.registry.EntityRegistry (mod entity registration).
package net.minecraftforge.fml.common.registry;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.util.ResourceLocation;

/**
 * Registers mod entity classes under their registry name, so they can be summoned and saved.
 * Registering names the class, which loads it (and applies any mixins targeting it).
 */
public class EntityRegistry {

    /** Mod entities get numeric ids above the vanilla range. */
    private static int nextId = 1000;

    public static void registerModEntity(ResourceLocation registryName, Class<? extends Entity> entityClass,
                                         String entityName, int id, Object mod, int trackingRange,
                                         int updateFrequency, boolean sendsVelocityUpdates) {
        EntityList.register(nextId++, registryName, entityClass);
    }
}
