// Stand-in for Forge 1.12.2's net.minecraftforge.registries.IForgeRegistryEntry (with Impl).
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.Loader;

/** An object kept in a Forge registry under its registry name. */
public interface IForgeRegistryEntry<V> {

    V setRegistryName(ResourceLocation name);

    ResourceLocation getRegistryName();

    /** The usual base class: holds the registry name. */
    @SuppressWarnings("unchecked")
    abstract class Impl<T extends IForgeRegistryEntry<T>> implements IForgeRegistryEntry<T> {

        private ResourceLocation registryName = null;

        /** Sets the name; a name without a domain gets the active mod's id (or "minecraft"). */
        public final T setRegistryName(String name) {
            int colon = name.indexOf(':');
            String domain = colon >= 0 ? name.substring(0, colon) : Loader.instance().activeModId();
            String path = colon >= 0 ? name.substring(colon + 1) : name;
            this.registryName = new ResourceLocation(domain, path);
            return (T) this;
        }

        public final T setRegistryName(ResourceLocation name) {
            return setRegistryName(name.toString());
        }

        public final T setRegistryName(String modID, String name) {
            return setRegistryName(modID + ":" + name);
        }

        @Override
        public final ResourceLocation getRegistryName() {
            return registryName;
        }
    }
}
