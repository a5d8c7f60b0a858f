// Stand-in for Minecraft 1.12.2's net.minecraft.block.BlockStaticLiquid (still water or lava).
package net.minecraft.block;

import net.minecraft.block.material.Material;

/** A liquid at rest (minecraft:water). */
public class BlockStaticLiquid extends BlockLiquid {
    protected BlockStaticLiquid(Material materialIn) {
        super(materialIn);
    }
}
