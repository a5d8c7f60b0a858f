// Stand-in for Minecraft 1.12.2's net.minecraft.nbt.NBTTagEnd (only what the mod calls).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;

/** The end marker of a compound. */
public class NBTTagEnd extends NBTBase {

    @Override
    void read(DataInput input) {
    }

    @Override
    void func_74734_a(DataOutput output) {
    }

    @Override
    public byte func_74732_a() {
        return 0;
    }

    @Override
    public String toString() {
        return "END";
    }

    @Override
    public NBTTagEnd func_74737_b() {
        return new NBTTagEnd();
    }
}
