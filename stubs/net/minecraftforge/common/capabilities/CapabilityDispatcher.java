// Stand-in for Forge 1.12.2's net.minecraftforge.common.capabilities.CapabilityDispatcher.
package net.minecraftforge.common.capabilities;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.util.INBTSerializable;

/**
 * The providers attached to one object. It answers capability queries from the first provider
 * that has the capability, and saves each serializable provider under its key.
 */
public final class CapabilityDispatcher implements INBTSerializable<NBTTagCompound> {

    private final Map<ResourceLocation, ICapabilityProvider> caps;

    /**
     * Unlike Forge's dispatcher, which is itself an ICapabilityProvider with a hasCapability
     * method, this stub only answers getCapability. It keeps the map it is given rather than
     * copying the providers into arrays.
     */
    public CapabilityDispatcher(Map<ResourceLocation, ICapabilityProvider> caps) {
        this.caps = caps;
    }

    @Nullable
    public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
        for (ICapabilityProvider cap : caps.values()) {
            T ret = cap.getCapability(capability, facing);
            if (ret != null) {
                return ret;
            }
        }
        return null;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public NBTTagCompound serializeNBT() {
        NBTTagCompound nbt = new NBTTagCompound();
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : caps.entrySet()) {
            if (e.getValue() instanceof INBTSerializable) {
                nbt.func_74782_a(e.getKey().toString(), ((INBTSerializable) e.getValue()).serializeNBT());
            }
        }
        return nbt;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void deserializeNBT(NBTTagCompound nbt) {
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : caps.entrySet()) {
            String key = e.getKey().toString();
            if (e.getValue() instanceof INBTSerializable && nbt.func_74764_b(key)) {
                NBTBase tag = nbt.func_74781_a(key);
                ((INBTSerializable) e.getValue()).deserializeNBT(tag);
            }
        }
    }
}
