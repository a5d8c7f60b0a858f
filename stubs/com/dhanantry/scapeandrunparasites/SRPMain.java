// Stand-in for SRP's com.dhanantry.scapeandrunparasites.SRPMain (only what the mod calls).
package com.dhanantry.scapeandrunparasites;

import com.dhanantry.scapeandrunparasites.network.SRPNetwork;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

/** SRP's mod class: its packet channel and its console command. */
@Mod(modid = SRPMain.MODID, name = "Scape and Run: Parasites", version = "1.0")
public class SRPMain {

    public static final String MODID = "srparasites";

    public static SRPNetwork network = new SRPNetwork();

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new SRPCommand());
    }
}
