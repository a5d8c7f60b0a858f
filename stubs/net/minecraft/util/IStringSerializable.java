// Stand-in for Minecraft 1.12.2's net.minecraft.util.IStringSerializable (only what the mod calls).
package net.minecraft.util;

/** Something with a lower-case serialized name, e.g. an enum used as a block property value. */
public interface IStringSerializable {

    /** getName */
    String func_176610_l();
}
