package com.ixdelio.infactionoverhaul.infection;

import com.dhanantry.scapeandrunparasites.block.BlockInfestedOre;
import com.dhanantry.scapeandrunparasites.init.SRPBlocks;
import com.ixdelio.infactionoverhaul.IOConfig;
import com.ixdelio.infactionoverhaul.InfactionOverhaul;
import com.ixdelio.infactionoverhaul.block.BlockInfestedModOre;
import com.ixdelio.infactionoverhaul.block.BlockParasiteOre;
import com.ixdelio.infactionoverhaul.init.IOBlocks;
import com.ixdelio.infactionoverhaul.storage.InfectionChunkData;
import com.ixdelio.infactionoverhaul.storage.InfectionStorage;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockOre;
import net.minecraft.block.BlockRedstoneOre;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.oredict.OreDictionary;

/**
 * Infection handler for ores. Infested ores remember their original ore in
 * the chunk data (InfectionStorage), so a purified ore restores the ore it
 * came from; without a record, a per-type fallback ore is used.
 *
 * Besides the vanilla ores, ores can be identified by configured registry
 * names and, if enabled, by their oreDict names. Modded ore types without an
 * enabled texture, and ores with an unrecognized ore* tag, use the plain UN
 * variant.
 */
public final class OreHandler implements IInfectionHandler {

    /**
     * Shared instance; VariantInfection registers it and rememberBroken reads originals through
     * it.
     */
    public static final OreHandler INSTANCE = new OreHandler();

    /** Blockstate -> type (or NONE) cache; cleared on config reload. */
    private static final Map<IBlockState, Object> TYPE_CACHE = new ConcurrentHashMap<>();
    /**
     * Cached for states that are not infectable ores. ConcurrentHashMap cannot hold null values,
     * so without this sentinel every non-ore would be recomputed on each lookup.
     */
    private static final Object NONE = new Object();

    /**
     * These collections are replaced whole by reloadConfig, never changed in place, so a reader
     * sees either the old set or the new one.
     */
    private static volatile Map<String, OreType> extraOres = Collections.emptyMap();
    private static volatile Set<String> blacklist = Collections.emptySet();
    private static volatile Map<String, OreType> oreDictKinds = Collections.emptyMap();
    private static volatile Set<OreType> moddedTextures = Collections.emptySet();

    private OreHandler() {}

    /** Re-parse the config lists (call after config changes/reload). */
    public static void reloadConfig() {
        // An entry needs exactly one "=". For "modid:name=iron" the key is "modid:name" and the
        // type is IRO, because byName ignores case and accepts base names. Bad entries are logged
        // and skipped, and a later duplicate key overwrites an earlier one.
        Map<String, OreType> extra = new HashMap<>();
        for (String entry : IOConfig.ores.extraOres) {
            String[] parts = entry.trim().split("=");
            OreType type = parts.length == 2 ? OreType.byName(parts[1].trim()) : null;
            if (type == null) {
                InfactionOverhaul.LOGGER.warn(
                        "Ignoring invalid extra ore entry '{}' (expected modid:name=type)", entry);
                continue;
            }
            extra.put(parts[0].trim(), type);
        }

        Set<String> black = new HashSet<>();
        for (String entry : IOConfig.ores.blacklist) {
            black.add(entry.trim());
        }

        Map<String, OreType> dict = new HashMap<>();
        for (String entry : IOConfig.ores.oreDictKinds) {
            String[] parts = entry.trim().split("=");
            OreType type = parts.length == 2 ? OreType.byName(parts[1].trim()) : null;
            if (type == null) {
                InfactionOverhaul.LOGGER.warn(
                        "Ignoring invalid ore dictionary kind entry '{}' (expected oreName=type)", entry);
                continue;
            }
            dict.put(parts[0].trim(), type);
        }

        Set<OreType> textures = EnumSet.noneOf(OreType.class);
        for (String name : IOConfig.ores.moddedOreTextures) {
            OreType type = OreType.byName(name.trim());
            // Only types without an SRP variant can take a texture; "iron" or "un" here is
            // rejected.
            if (type == null || !type.isModded()) {
                InfactionOverhaul.LOGGER.warn("Ignoring unknown modded ore texture '{}'", name);
                continue;
            }
            textures.add(type);
        }

        // The cache is cleared after the new lists are published, so later lookups recompute
        // against them.
        extraOres = extra;
        blacklist = black;
        oreDictKinds = dict;
        moddedTextures = textures;
        TYPE_CACHE.clear();
    }

    @Override
    public boolean isInfected(World world, BlockPos pos, IBlockState state) {
        Block block = state.func_177230_c();
        // Covers both the grown infested blocks (SRP's and the mod's) and the parasite ore.
        return block == SRPBlocks.InfestedOre
                || block instanceof BlockInfestedModOre
                || block instanceof BlockParasiteOre;
    }

    @Override
    public boolean isParasite(World world, BlockPos pos, IBlockState state) {
        return state.func_177230_c() instanceof BlockParasiteOre;
    }

    @Override
    @Nullable
    public IBlockState getInfectableBase(World world, BlockPos pos, IBlockState state) {
        // oreType is null for ores that are already infected and for blocks with tile entities.
        // The blacklist matches the exact registry name only, with no metadata.
        if (!IOConfig.ores.enabled || oreType(state) == null) {
            return null;
        }
        ResourceLocation id = state.func_177230_c().getRegistryName();
        if (id != null && blacklist.contains(id.toString())) {
            return null;
        }
        return state;
    }

    @Override
    @Nullable
    public IBlockState getOriginal(World world, BlockPos pos, IBlockState state) {
        // The record is ignored when its ore type differs from the variant of the infected block
        // here; callers then use the fallback ore.
        InfectionChunkData.Entry entry = InfectionStorage.get(world, pos);
        IBlockState original = entry != null ? entry.original : null;
        // Only trust the recorded original if it matches this infected variant.
        return original != null && oreType(original) == variantOf(state) ? original : null;
    }

    @Override
    public int getStage(World world, BlockPos pos, IBlockState state) {
        // A stored stage of 0 or less counts as no stage. A parasite converted at stage 0
        // therefore reports 2.
        InfectionChunkData.Entry entry = InfectionStorage.get(world, pos);
        // No recorded stage: treat the block as being at stage 2.
        return entry != null && entry.stage > 0 ? entry.stage : 2;
    }

    @Override
    public void setStage(World world, BlockPos pos, IBlockState state, int stage) {
        // PURIFY_STAGE and above never get stored: the ore is restored and its record removed
        // instead.
        if (stage >= VariantInfection.PURIFY_STAGE) {
            restore(world, pos, state);
            return;
        }
        InfectionStorage.setStage(world, pos, stage);
    }

    @Override
    public void applyInfection(World world, BlockPos pos, IBlockState state,
                               InfectedTexture texture, @Nullable IBlockState original, int stage) {
        // Infected blocks keep their current variant, so a grown ore turning parasite stays the
        // same ore. Uninfected blocks are identified from scratch, and null means nothing is
        // changed.
        OreType type = isInfected(world, pos, state) ? variantOf(state) : oreType(state);
        if (type == null) {
            return;
        }
        // For an already infected block, a null original stays null and is recorded that way, so
        // restore later uses the fallback ore.
        if (original == null && !isInfected(world, pos, state)) {
            original = state;   // fresh vanilla conversion: remember the ore itself
        }

        IBlockState result;
        // Parasite textures always use the mod's parasite ore. Otherwise SRP's own infested ore is
        // used when the type has an SRP variant, and the mod's infested ore for modded types.
        if (texture.isParasite()) {
            result = IOBlocks.PARASITE_ORE.withVariant(type);
        } else if (type.getSrpType() != null) {
            result = SRPBlocks.InfestedOre.func_176223_P()
                    .func_177226_a(BlockInfestedOre.VARIANT, type.getSrpType());
        } else {
            result = IOBlocks.INFESTED_MOD_ORE.withVariant(type);
        }
        world.func_175656_a(pos, result);
        InfectionStorage.put(world, pos, original, stage);
    }

    @Override
    public void restore(World world, BlockPos pos, IBlockState state) {
        IBlockState original = getOriginal(world, pos, state);
        if (original == null) {
            original = fallback(variantOf(state));
        }
        world.func_175656_a(pos, original);
        InfectionStorage.remove(world, pos);
    }

    /**
     * Like {@link #getOriginal}, but falls back to the type's fallback ore
     * when no original is known.
     */
    public IBlockState getOriginalOrFallback(World world, BlockPos pos, IBlockState state) {
        IBlockState original;
        // The remembered original is used at most once, and only for the same position. Any later
        // call reads storage again; a call for another position leaves the memo in place.
        if (pos.equals(lastBrokenPos)) {
            // The block was just broken: use the original remembered before
            // breaking, once.
            original = lastBrokenOriginal;
            lastBrokenPos = null;
            lastBrokenOriginal = null;
        } else {
            original = getOriginal(world, pos, state);
        }
        return original != null ? original : fallback(variantOf(state));
    }

    /** Last broken ore and its original, consumed by getOriginalOrFallback. */
    @Nullable
    private static BlockPos lastBrokenPos;
    @Nullable
    private static IBlockState lastBrokenOriginal;

    /**
     * Must run before the block is broken, while its storage record can still be read.
     */
    public static void rememberBroken(World world, BlockPos pos, IBlockState state) {
        lastBrokenPos = pos.func_185334_h();
        lastBrokenOriginal = INSTANCE.getOriginal(world, pos, state);
    }

    /** The ore variant of an infested/parasite blockstate, or null. */
    @Nullable
    private static OreType variantOf(IBlockState state) {
        Block block = state.func_177230_c();
        if (block == SRPBlocks.InfestedOre) {
            // Depends on OreType's first constants following SRP's variant order.
            return OreType.fromSrp(state.func_177229_b(BlockInfestedOre.VARIANT));
        }
        if (block instanceof BlockInfestedModOre) {
            return state.func_177229_b(BlockInfestedModOre.VARIANT);
        }
        if (block instanceof BlockParasiteOre) {
            return state.func_177229_b(BlockParasiteOre.VARIANT);
        }
        return null;
    }

    /**
     * The ore type of a blockstate, or null if it is not an infectable ore.
     * Identification priority: vanilla ore -> configured extra ore ->
     * [moddedOres] oreDict name -> ore-class fallback.
     */
    @Nullable
    public static OreType oreType(IBlockState state) {
        // Results, NONE included, stay cached per blockstate until reloadConfig. A change to the
        // lists or to the moddedOres switch only takes effect after a reload.
        Object cached = TYPE_CACHE.computeIfAbsent(state, OreHandler::computeType);
        return cached == NONE ? null : (OreType) cached;
    }

    private static Object computeType(IBlockState state) {
        Block block = state.func_177230_c();

        // Vanilla ores by block instance (redstone by class, covering the lit variant).
        if (block == Blocks.field_150365_q) {
            return OreType.CO;
        } else if (block == Blocks.field_150366_p) {
            return OreType.IRO;
        } else if (block == Blocks.field_150482_ag) {
            return OreType.DIA;
        } else if (block == Blocks.field_150412_bA) {
            return OreType.EME;
        } else if (block == Blocks.field_150352_o) {
            return OreType.GOL;
        } else if (block == Blocks.field_150369_x) {
            return OreType.LAP;
        } else if (block instanceof BlockRedstoneOre) {
            return OreType.RED;
        } else if (block == SRPBlocks.InfestedOre
                || block instanceof BlockInfestedModOre
                || block instanceof BlockParasiteOre
                || block.hasTileEntity(state)) {
            return NONE;
        }

        ResourceLocation id = block.getRegistryName();
        // A configured extra ore wins over the moddedOres switch and over the oreDict lookup.
        OreType extra = id != null ? extraOres.get(id.toString()) : null;
        if (extra != null) {
            return extra;
        }
        // With moddedOres off, only blocks in the "minecraft" namespace reach the oreDict lookup;
        // a block without a registry name stops here.
        if (!IOConfig.ores.moddedOres
                && (id == null || !"minecraft".equals(id.func_110624_b()))) {
            return NONE;
        }

        // Modded types without an enabled texture use the plain UN variant.
        OreType byName = oreDictType(state);
        if (byName != null) {
            // For example, an oreCopper block gives COPPER only when copper is listed in
            // moddedOreTextures, and UN otherwise.
            if (byName.isModded() && !moddedTextures.contains(byName)) {
                return OreType.UN;
            }
            return byName;
        }
        // Without an oreDict match, any BlockOre subclass still counts as an unidentified ore.
        return block instanceof BlockOre ? OreType.UN : NONE;
    }

    /**
     * Resolve an ore block's type from the oreDict tags on its ItemStack:
     * a configured kind wins, then a known ore* tag; an unknown ore* tag
     * gives UN.
     */
    @Nullable
    private static OreType oreDictType(IBlockState state) {
        ItemStack stack;
        try {
            // If building the stack throws a RuntimeException, the block is treated as having no
            // oreDict tags.
            stack = new ItemStack(state.func_177230_c(), 1, state.func_177230_c().func_180651_a(state));
        } catch (RuntimeException e) {
            return null;
        }
        if (stack.func_190926_b()) {
            return null;
        }
        OreType result = null;
        // Tags are read in the order the oreDict returns them, and the first configured kind or
        // known ore* tag wins. A block tagged "oreFoo" and "oreCopper" still resolves to COPPER.
        for (int id : OreDictionary.getOreIDs(stack)) {
            String name = OreDictionary.getOreName(id);

            OreType configured = oreDictKinds.get(name);
            if (configured != null) {
                return configured;
            }

            if (name.startsWith("ore")) {
                OreType known = OreType.byOreDictName(name);
                if (known != null) {
                    return known;
                }
                // Unknown ore* tag: keep looking for a known one, else UN.
                result = OreType.UN;
            }
        }
        return result;
    }

    /** A sensible regeneration block when the original ore is unknown. */
    private static IBlockState fallback(@Nullable OreType type) {
        // A null type, such as for a block that is not infected, restores the default stone state.
        return type != null ? type.fallbackOre() : Blocks.field_150348_b.func_176223_P();
    }
}
