package com.ixdelio.infactionoverhaul.block;

import com.ixdelio.infactionoverhaul.infection.InfectedTexture;
import com.ixdelio.infactionoverhaul.infection.VariantKind;

/**
 * A shaped infected block (slab, stairs or wall) made from an
 * {@link InfectedTexture}.
 */
public interface IInfestedVariant {

    /** Shape category of this block. */
    VariantKind getKind();

    /** Texture this block was made from. */
    InfectedTexture getTexture();

    /** Whether this block's texture is a parasite one. */
    default boolean isParasite() {
        // Decided by the texture alone, so every shape made from one texture agrees on it.
        return getTexture().isParasite();
    }
}
