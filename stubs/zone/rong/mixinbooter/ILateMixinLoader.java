// Stand-in for MixinBooter's zone.rong.mixinbooter.ILateMixinLoader.
package zone.rong.mixinbooter;

import java.util.List;

/**
 * Offers mixin configs that target mod classes. The launcher finds implementors by scanning,
 * asks {@link #getMixinConfigs()} and adds each config that {@link #shouldMixinConfigQueue} accepts.
 */
public interface ILateMixinLoader {

    List<String> getMixinConfigs();

    default boolean shouldMixinConfigQueue(String mixinConfig) {
        return true;
    }

    default void onMixinConfigQueued(String mixinConfig) {
    }
}
