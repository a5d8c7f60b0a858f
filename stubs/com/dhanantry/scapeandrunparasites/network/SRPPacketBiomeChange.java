// Stand-in for SRP's com.dhanantry.scapeandrunparasites.network.SRPPacketBiomeChange (only what the mod calls).
package com.dhanantry.scapeandrunparasites.network;

import net.minecraft.util.math.BlockPos;

/** Tells clients that the column at pos turned to (or back from) the parasite biome. */
public class SRPPacketBiomeChange {

    public final BlockPos pos;
    public final boolean parasite;

    public SRPPacketBiomeChange(BlockPos pos, boolean parasite) {
        this.pos = pos;
        this.parasite = parasite;
    }
}
