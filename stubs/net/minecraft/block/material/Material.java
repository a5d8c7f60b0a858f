// Stand-in for Minecraft 1.12.2's net.minecraft.block.material.Material (only what the mod and the stand-ins call).
package net.minecraft.block.material;

/** The physical kind of a block: solidity, liquidity, whether it stops movement, piston reaction. */
public class Material {
    /** AIR */
    public static final Material field_151579_a = new Material(false, false, false).setReplaceable();
    /** GRASS */
    public static final Material field_151577_b = new Material(true, false, true);
    /** GROUND */
    public static final Material field_151578_c = new Material(true, false, true);
    /** WOOD */
    public static final Material field_151575_d = new Material(true, false, true);
    /** ROCK */
    public static final Material field_151576_e = new Material(true, false, true).setRequiresTool();
    /** IRON */
    public static final Material field_151573_f = new Material(true, false, true).setRequiresTool();
    /** SAND */
    public static final Material field_151595_p = new Material(true, false, true);
    /** ICE */
    public static final Material field_151588_w = new Material(true, false, true);
    /** PACKED_ICE */
    public static final Material field_151598_x = new Material(true, false, true);

    private final boolean solid;
    private final boolean liquid;
    private final boolean blocksMovement;
    /**
     * setReplaceable and setRequiresTool set this and requiresNoTool, but unlike the game's
     * Material nothing here reads them: there is no isReplaceable or isToolNotRequired.
     */
    private boolean replaceable;
    private boolean requiresNoTool = true;
    private EnumPushReaction mobilityFlag = EnumPushReaction.NORMAL;

    protected Material(boolean solid, boolean liquid, boolean blocksMovement) {
        this.solid = solid;
        this.liquid = liquid;
        this.blocksMovement = blocksMovement;
    }

    /** isSolid */
    public boolean func_76220_a() {
        return solid;
    }

    /** isLiquid */
    public boolean func_76224_d() {
        return liquid;
    }

    /** blocksMovement */
    public boolean func_76230_c() {
        return blocksMovement;
    }

    /** getMobilityFlag */
    public EnumPushReaction func_186274_m() {
        return mobilityFlag;
    }

    protected Material setReplaceable() {
        replaceable = true;
        return this;
    }

    protected Material setRequiresTool() {
        requiresNoTool = false;
        return this;
    }
}
