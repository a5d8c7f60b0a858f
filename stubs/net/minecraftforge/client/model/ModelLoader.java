// Stand-in for Forge 1.12.2's net.minecraftforge.client.model.ModelLoader (item model locations only).
package net.minecraftforge.client.model;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Records the model location chosen for each item and metadata, and logs it. */
public class ModelLoader {

    private static final Logger LOGGER = LogManager.getLogger("ModelLoader");
    private static final Map<String, ModelResourceLocation> LOCATIONS = new LinkedHashMap<>();

    public static void setCustomModelResourceLocation(Item item, int metadata, ModelResourceLocation model) {
        String key = item.getRegistryName() + "@" + metadata;
        LOCATIONS.put(key, model);
        LOGGER.info("Item model {} -> {}", key, model);
    }
}
