// Stand-in for Minecraft 1.12.2's net.minecraft.util.ResourceLocation (only what the mod calls).
package net.minecraft.util;

import java.util.Locale;

/** A namespaced id {@code domain:path}; the domain defaults to {@code minecraft}, both are lower-cased. */
public class ResourceLocation implements Comparable<ResourceLocation> {

    protected final String field_110626_a;
    protected final String field_110625_b;

    protected ResourceLocation(int unused, String... parts) {
        this.field_110626_a = parts[0] == null || parts[0].isEmpty() ? "minecraft" : parts[0].toLowerCase(Locale.ROOT);
        this.field_110625_b = parts[1].toLowerCase(Locale.ROOT);
    }

    public ResourceLocation(String location) {
        this(0, func_177516_a(location));
    }

    public ResourceLocation(String domain, String path) {
        this(0, domain, path);
    }

    /** Splits {@code domain:path} into {domain, path}; without a colon the domain is {@code minecraft}. */
    protected static String[] func_177516_a(String location) {
        String[] parts = {"minecraft", location};
        int colon = location.indexOf(':');
        if (colon >= 0) {
            parts[1] = location.substring(colon + 1);
            if (colon > 1) {
                parts[0] = location.substring(0, colon);
            }
        }
        return parts;
    }

    /** getResourceDomain */
    public String func_110624_b() {
        return field_110626_a;
    }

    @Override
    public String toString() {
        return field_110626_a + ':' + field_110625_b;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ResourceLocation)) return false;
        ResourceLocation rl = (ResourceLocation) other;
        return field_110626_a.equals(rl.field_110626_a) && field_110625_b.equals(rl.field_110625_b);
    }

    @Override
    public int hashCode() {
        return 31 * field_110626_a.hashCode() + field_110625_b.hashCode();
    }

    @Override
    public int compareTo(ResourceLocation other) {
        int c = field_110626_a.compareTo(other.field_110626_a);
        return c != 0 ? c : field_110625_b.compareTo(other.field_110625_b);
    }
}
