// Stand-in for SRPMixins' srpmixins.config.SRPMixinsConfigHandler (only what the mod calls).
package srpmixins.config;

/** SRPMixins' settings, plain defaults. */
public class SRPMixinsConfigHandler {

    public static final Parabiome parabiome = new Parabiome();

    public static class Parabiome {
        /** Reach of a placed biome purifier's reversion, across (twice that up and down). */
        public int biomePurifReversionRange = 8;
    }
}
