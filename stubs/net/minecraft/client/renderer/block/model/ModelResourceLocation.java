// Stand-in for Minecraft 1.12.2's net.minecraft.client.renderer.block.model.ModelResourceLocation (only what the mod calls).
package net.minecraft.client.renderer.block.model;

import java.util.Locale;

import net.minecraft.util.ResourceLocation;

/** A model id: a resource location plus a variant, written {@code domain:path#variant}. */
public class ModelResourceLocation extends ResourceLocation {

    private final String field_177519_c;

    public ModelResourceLocation(ResourceLocation location, String variant) {
        this(location.toString(), variant);
    }

    public ModelResourceLocation(String location, String variant) {
        super(0, func_177516_a(location));
        this.field_177519_c = variant.toLowerCase(Locale.ROOT);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ModelResourceLocation && super.equals(other)
                && field_177519_c.equals(((ModelResourceLocation) other).field_177519_c);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + field_177519_c.hashCode();
    }

    @Override
    public String toString() {
        return super.toString() + '#' + field_177519_c;
    }
}
