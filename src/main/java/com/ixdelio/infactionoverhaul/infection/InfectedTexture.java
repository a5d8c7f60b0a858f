package com.ixdelio.infactionoverhaul.infection;

import com.dhanantry.scapeandrunparasites.block.BlockParasiteRubble;
import com.dhanantry.scapeandrunparasites.init.SRPBlocks;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.ResourceLocation;

/**
 * One infected flavour: a stable name, a parasite flag, and down/up/side texture names under
 * srparasites:blocks/.
 */
public enum InfectedTexture {

    // Infested (non-parasite) flavour.
    INFESTED_RUBBLE("infested_rubble", false,
            "infestedrubble_down", "infestedrubble_up", "infestedrubble_side"),
    // Parasite flavours, matching SRP's parasite rubble variants.
    PARASITE_STONE("parasite_stone", true,
            "parasiterubble_stone_down", "parasiterubble_stone_up", "parasiterubble_stone_side"),
    /**
     * The three-argument constructor uses one texture on all faces. For example, PARASITE_BRICKS
     * gives "srparasites:blocks/bricks" for down, up and side.
     */
    PARASITE_BRICKS("parasite_bricks", true, "bricks"),
    PARASITE_WOOD("parasite_wood", true, "consumed_wood"),
    PARASITE_FUNGUS("parasite_fungus", true, "assimilated_fungus"),
    PARASITE_METAL("parasite_metal", true, "hivesteel");

    private final String name;
    private final boolean parasite;
    private final String down;
    private final String up;
    private final String side;

    InfectedTexture(String name, boolean parasite, String all) {
        this(name, parasite, all, all, all);
    }

    InfectedTexture(String name, boolean parasite, String down, String up, String side) {
        this.name = name;
        this.parasite = parasite;
        this.down = down;
        this.up = up;
        this.side = side;
    }

    /** Stable name of this flavour. */
    public String getName() {
        return name;
    }

    /** True for the parasite flavours, false for the infested (non-parasite) one. */
    public boolean isParasite() {
        return parasite;
    }

    public String getDownTexture() {
        return "srparasites:blocks/" + down;
    }

    public String getUpTexture() {
        return "srparasites:blocks/" + up;
    }

    public String getSideTexture() {
        return "srparasites:blocks/" + side;
    }

    /**
     * The SRP block state this flavour corresponds to: infested rubble, or the
     * matching parasite rubble variant.
     */
    public IBlockState getSrpBlockState() {
        // PARASITE_STONE has no case of its own and is served by the default branch.
        switch (this) {
            case INFESTED_RUBBLE:
                return SRPBlocks.InfestedRubble.func_176223_P();
            case PARASITE_BRICKS:
                return parasiteRubble(BlockParasiteRubble.EnumType.BRICKS);
            case PARASITE_WOOD:
                return parasiteRubble(BlockParasiteRubble.EnumType.WOOD);
            case PARASITE_FUNGUS:
                return parasiteRubble(BlockParasiteRubble.EnumType.FUNGUS);
            case PARASITE_METAL:
                return parasiteRubble(BlockParasiteRubble.EnumType.METAL);
            default:
                return parasiteRubble(BlockParasiteRubble.EnumType.STONE);
        }
    }

    private static IBlockState parasiteRubble(BlockParasiteRubble.EnumType type) {
        return SRPBlocks.ParasiteRubble.func_176223_P()
                .func_177226_a(BlockParasiteRubble.VARIANT, type);
    }

    // ---- assignment ----------------------------------------------------------

    /**
     * Texture for an infest placement: infested rubble for rock, null for
     * anything else. Never returns a parasite flavour.
     */
    @Nullable
    public static InfectedTexture forInfest(IBlockState state) {
        Material material = state.func_185904_a();
        // Only Material.field_151576_e maps. Every other material gets null, so forInfest never
        // picks a parasite flavour.
        if (material == Material.field_151576_e) {
            return INFESTED_RUBBLE;
        }
        return null;
    }

    /**
     * Parasite texture by material and name: a rock block with "brick" in its
     * name reads as bricks, any other rock as stone; iron as metal; wood with
     * "mushroom" in its name as fungus, any other wood as wood. null otherwise.
     */
    @Nullable
    public static InfectedTexture forBiome(IBlockState state) {
        Material material = state.func_185904_a();
        // The full id, namespace included, is matched case-sensitively, so a namespace containing
        // "brick" also counts. An unregistered block gives "", so rock falls to PARASITE_STONE and
        // wood to PARASITE_WOOD.
        String id = registryName(state.func_177230_c());
        if (material == Material.field_151576_e) {
            // For example, "minecraft:stone_brick_stairs" contains "brick" and reads as
            // PARASITE_BRICKS.
            return id.contains("brick") ? PARASITE_BRICKS : PARASITE_STONE;
        }
        if (material == Material.field_151573_f) {
            return PARASITE_METAL;
        }
        if (material == Material.field_151575_d) {
            // For example, a wood block named "minecraft:brown_mushroom_block" reads as
            // PARASITE_FUNGUS.
            return id.contains("mushroom") ? PARASITE_FUNGUS : PARASITE_WOOD;
        }
        return null;
    }

    private static String registryName(Block block) {
        ResourceLocation id = block.getRegistryName();
        return id != null ? id.toString() : "";
    }
}
