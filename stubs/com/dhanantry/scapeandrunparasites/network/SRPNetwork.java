// Stand-in for SRP's network channel (a Forge SimpleNetworkWrapper in SRP) (only what the mod calls).
package com.dhanantry.scapeandrunparasites.network;

/** SRP's packet channel. No clients are connected here, so sending does nothing. */
public class SRPNetwork {

    public void sendToDimension(SRPPacketBiomeChange packet, int dimension) {
    }
}
