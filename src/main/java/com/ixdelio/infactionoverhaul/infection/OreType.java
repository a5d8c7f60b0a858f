package com.ixdelio.infactionoverhaul.infection;

import com.dhanantry.scapeandrunparasites.block.BlockInfestedOre;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IStringSerializable;
import net.minecraftforge.oredict.OreDictionary;

/**
 * Ore variants shared by our infested-ore blocks. The SRP-backed constants
 * come first, in the order of SRP's {@link BlockInfestedOre.EnumType}
 * ({@link #fromSrp} relies on that); the modded types follow.
 *
 * UN is the fallback for ores we cannot identify.
 */
public enum OreType implements IStringSerializable {

    /**
     * fromSrp indexes values() by SRP's ordinal, so these eight must keep SRP's order, and modded
     * types must stay after UN.
     */
    CO("co", "oreCoal", BlockInfestedOre.EnumType.CO),
    DIA("dia", "oreDiamond", BlockInfestedOre.EnumType.DIA),
    EME("eme", "oreEmerald", BlockInfestedOre.EnumType.EME),
    GOL("gol", "oreGold", BlockInfestedOre.EnumType.GOL),
    IRO("iro", "oreIron", BlockInfestedOre.EnumType.IRO),
    LAP("lap", "oreLapis", BlockInfestedOre.EnumType.LAP),
    RED("red", "oreRedstone", BlockInfestedOre.EnumType.RED),
    /**
     * UN has no oreDict name, so byOreDictName never returns it.
     */
    UN("un", null, BlockInfestedOre.EnumType.UN),
    COPPER("copper", "oreCopper", null),
    LEAD("lead", "oreLead", null),
    OSMIUM("osmium", "oreOsmium", null),
    TIN("tin", "oreTin", null),
    URANIUM("uranium", "oreUranium", null);

    private final String name;
    /** Common oreDict name for real ores of this type (null = none). */
    @Nullable
    private final String oreDictName;
    /** Equivalent SRP-native variant; null when SRP has none (modded ores). */
    @Nullable
    private final BlockInfestedOre.EnumType srpType;

    /**
     * A null srpType is what marks a type as modded.
     */
    OreType(String name, @Nullable String oreDictName, @Nullable BlockInfestedOre.EnumType srpType) {
        this.name = name;
        this.oreDictName = oreDictName;
        this.srpType = srpType;
    }

    @Override
    public String func_176610_l() {
        return name;
    }

    /** The common oreDict name of this type's real ore, or null. */
    @Nullable
    public String getOreDictName() {
        return oreDictName;
    }

    /** The equivalent SRP-native variant, or null for modded types. */
    @Nullable
    public BlockInfestedOre.EnumType getSrpType() {
        return srpType;
    }

    public boolean isModded() {
        return srpType == null;
    }

    public static OreType fromSrp(BlockInfestedOre.EnumType type) {
        return values()[type.ordinal()];
    }

    /** Lookup by name; also accepts vanilla base names ("iron"). Null if unknown. */
    @Nullable
    public static OreType byName(String name) {
        // Locale.ROOT keeps the lowercasing independent of the system locale. "IRO", "iro" and
        // "Iron" all give IRO.
        String lower = name.toLowerCase(Locale.ROOT);
        for (OreType type : values()) {
            if (type.name.equals(lower)) {
                return type;
            }
        }
        // Base names exist only for the seven vanilla types; "un" and the modded types match by
        // their own names above.
        return "iron".equals(lower) ? IRO
                : "coal".equals(lower) ? CO
                : "gold".equals(lower) ? GOL
                : "diamond".equals(lower) ? DIA
                : "emerald".equals(lower) ? EME
                : "lapis".equals(lower) ? LAP
                : "redstone".equals(lower) ? RED
                : null;
    }

    /** Match an oreDict name (e.g. "oreDiamond") to a type, or null. */
    @Nullable
    public static OreType byOreDictName(String oreName) {
        for (OreType type : values()) {
            if (oreName.equals(type.oreDictName)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Regeneration block for this type when the infested ore is purified
     * without a known original. Resolves modded variants through the oreDict,
     * falling back to stone.
     */
    public IBlockState fallbackOre() {
        switch (this) {
            case CO:  return Blocks.field_150365_q.func_176223_P();
            case DIA: return Blocks.field_150482_ag.func_176223_P();
            case EME: return Blocks.field_150412_bA.func_176223_P();
            case GOL: return Blocks.field_150352_o.func_176223_P();
            case IRO: return Blocks.field_150366_p.func_176223_P();
            case LAP: return Blocks.field_150369_x.func_176223_P();
            case RED: return Blocks.field_150450_ax.func_176223_P();
            default:
                if (oreDictName != null) {
                    // With false, the lookup does not create an empty oreDict entry for an unknown
                    // name. The first ItemBlock listed wins; if there is none, or the type has no
                    // oreDict name (as for UN), the result is stone.
                    for (ItemStack stack : OreDictionary.getOres(oreDictName, false)) {
                        if (stack.func_77973_b() instanceof ItemBlock) {
                            ItemBlock itemBlock = (ItemBlock) stack.func_77973_b();
                            // A wildcard damage stands for every metadata, so 0 is used. The
                            // item's damage is converted through the ItemBlock before the state is
                            // built.
                            int meta = stack.func_77960_j() == OreDictionary.WILDCARD_VALUE
                                    ? 0 : stack.func_77960_j();
                            return itemBlock.func_179223_d().func_176203_a(itemBlock.func_77647_b(meta));
                        }
                    }
                }
                return Blocks.field_150348_b.func_176223_P();
        }
    }
}
