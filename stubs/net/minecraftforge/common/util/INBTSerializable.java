// Stand-in for Forge 1.12.2's net.minecraftforge.common.util.INBTSerializable.
package net.minecraftforge.common.util;

import net.minecraft.nbt.NBTBase;

/** Something that writes itself to and reads itself from an NBT tag. */
public interface INBTSerializable<T extends NBTBase> {

    T serializeNBT();

    void deserializeNBT(T nbt);
}
