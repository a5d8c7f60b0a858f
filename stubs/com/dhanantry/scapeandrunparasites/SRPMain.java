// Stand-in for SRP's com.dhanantry.scapeandrunparasites.SRPMain (only what the mod calls).
package com.dhanantry.scapeandrunparasites;

import com.dhanantry.scapeandrunparasites.entity.monster.EntityInfestedTurret;
import com.dhanantry.scapeandrunparasites.entity.monster.deterrent.nexus.EntityVenkrol;
import com.dhanantry.scapeandrunparasites.entity.monster.deterrent.nexus.EntityVenkrolSII;
import com.dhanantry.scapeandrunparasites.entity.monster.deterrent.nexus.EntityVenkrolSIII;
import com.dhanantry.scapeandrunparasites.entity.monster.deterrent.nexus.EntityVenkrolSV;
import com.dhanantry.scapeandrunparasites.entity.projectile.EntityThrowableAntiInfestedBlock;
import com.dhanantry.scapeandrunparasites.network.SRPNetwork;
import com.dhanantry.scapeandrunparasites.world.biome.BiomeParasite;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** SRP's mod class: its entities, the parasite biome, its packet channel and its console command. */
@Mod(modid = SRPMain.MODID, name = "Scape and Run: Parasites", version = "1.0")
public class SRPMain {

    public static final String MODID = "srparasites";

    public static SRPNetwork network = new SRPNetwork();

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        entity("venkrol", EntityVenkrol.class);
        entity("venkrolsii", EntityVenkrolSII.class);
        entity("venkrolsiii", EntityVenkrolSIII.class);
        entity("venkrolsv", EntityVenkrolSV.class);
        entity("turret", EntityInfestedTurret.class);
        entity("anti_infested_block", EntityThrowableAntiInfestedBlock.class);
        BiomeParasite.INSTANCE.setRegistryName(MODID, "parasite");
        ForgeRegistries.BIOMES.register(BiomeParasite.INSTANCE);
    }

    private void entity(String name, Class<? extends Entity> type) {
        EntityRegistry.registerModEntity(new ResourceLocation(MODID, name), type, name, 0, this, 64, 1, true);
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new SRPCommand());
    }
}
