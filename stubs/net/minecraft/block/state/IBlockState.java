// Stand-in for Minecraft 1.12.2's net.minecraft.block.state.IBlockState (only what the mod calls).
package net.minecraft.block.state;

import java.util.Collection;

import com.google.common.collect.ImmutableMap;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;

/**
 * One combination of a block's property values. States are unique: the same block with the same
 * values is always the same instance, so states compare by reference.
 */
public interface IBlockState extends IBlockProperties {

    /** getPropertyKeys */
    Collection<IProperty<?>> func_177227_a();

    /** getValue */
    <T extends Comparable<T>> T func_177229_b(IProperty<T> property);

    /** withProperty: the state with one value changed; throws if the property or value is not allowed. */
    <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value);

    /** getProperties */
    ImmutableMap<IProperty<?>, Comparable<?>> func_177228_b();

    /** getBlock */
    Block func_177230_c();
}
