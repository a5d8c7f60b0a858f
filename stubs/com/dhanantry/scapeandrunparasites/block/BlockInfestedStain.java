// Stand-in for SRP's com.dhanantry.scapeandrunparasites.block.BlockInfestedStain (only what the mod calls).
package com.dhanantry.scapeandrunparasites.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;

/** Infested soil with a STAGE, ticking like infested rubble; purified it turns back to dirt. */
public class BlockInfestedStain extends BlockInfestedRubble {

    public BlockInfestedStain() {
        super(Material.field_151578_c);
        func_149711_c(0.6F);
        func_149752_b(3.0F);
    }

    @Override
    protected IBlockState purifiedState() {
        return Blocks.field_150346_d.func_176223_P();
    }
}
