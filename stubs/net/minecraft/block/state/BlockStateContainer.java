// Stand-in for Minecraft 1.12.2's net.minecraft.block.state.BlockStateContainer (only what the mod calls).
package net.minecraft.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSortedMap;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * A block's state definition: one {@link StateImplementation} for every combination of property
 * values, built once, with withProperty wired between them. Properties are ordered by name; the
 * base state has every property at its first allowed value.
 */
public class BlockStateContainer {

    private final Block block;
    private final ImmutableSortedMap<String, IProperty<?>> properties;
    private final ImmutableList<IBlockState> validStates;

    public BlockStateContainer(Block blockIn, IProperty<?>... propertiesIn) {
        this.block = blockIn;
        Map<String, IProperty<?>> byName = new HashMap<>();
        for (IProperty<?> property : propertiesIn) {
            // Properties are not validated here; Minecraft throws IllegalArgumentException for a
            // name outside lowercase letters, digits and underscores, or for fewer than two
            // allowed values.
            byName.put(property.func_177701_a(), property);
        }
        this.properties = ImmutableSortedMap.copyOf(byName);
        List<IProperty<?>> ordered = new ArrayList<>(properties.values());

        // Every combination of values, the first property varying slowest.
        Map<List<Comparable<?>>, StateImplementation> byValues = new HashMap<>();
        List<IBlockState> states = new ArrayList<>();
        List<List<Comparable<?>>> combinations = new ArrayList<>();
        combinations.add(new ArrayList<>());
        for (IProperty<?> property : ordered) {
            List<List<Comparable<?>>> next = new ArrayList<>();
            for (List<Comparable<?>> prefix : combinations) {
                for (Comparable<?> value : property.func_177700_c()) {
                    List<Comparable<?>> combination = new ArrayList<>(prefix);
                    combination.add(value);
                    next.add(combination);
                }
            }
            combinations = next;
        }
        for (List<Comparable<?>> values : combinations) {
            ImmutableMap.Builder<IProperty<?>, Comparable<?>> map = ImmutableMap.builder();
            for (int i = 0; i < ordered.size(); i++) {
                map.put(ordered.get(i), values.get(i));
            }
            StateImplementation state = createState(blockIn, map.build());
            byValues.put(values, state);
            states.add(state);
        }
        for (List<Comparable<?>> values : combinations) {
            byValues.get(values).func_177235_a(ordered, values, byValues);
        }
        this.validStates = ImmutableList.copyOf(states);
    }

    protected StateImplementation createState(Block blockIn, ImmutableMap<IProperty<?>, Comparable<?>> values) {
        return new StateImplementation(blockIn, values);
    }

    /** getValidStates */
    public ImmutableList<IBlockState> func_177619_a() {
        return validStates;
    }

    /** getBaseState */
    public IBlockState func_177621_b() {
        return validStates.get(0);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("block", Block.field_149771_c.func_177774_c(block))
                .add("properties", properties.keySet()).toString();
    }

    /** One state of a block; compares by identity. */
    public static class StateImplementation extends BlockStateBase {

        private final Block block;
        private final ImmutableMap<IProperty<?>, Comparable<?>> properties;
        /** propertyValueTable: for each property and each other value, the state it leads to. */
        private final Map<IProperty<?>, Map<Comparable<?>, IBlockState>> field_177238_c = new HashMap<>();

        protected StateImplementation(Block blockIn, ImmutableMap<IProperty<?>, Comparable<?>> propertiesIn) {
            this.block = blockIn;
            this.properties = propertiesIn;
        }

        /** buildPropertyValueTable */
        void func_177235_a(List<IProperty<?>> ordered, List<Comparable<?>> values,
                Map<List<Comparable<?>>, StateImplementation> byValues) {
            for (int i = 0; i < ordered.size(); i++) {
                Map<Comparable<?>, IBlockState> row = new HashMap<>();
                for (Comparable<?> value : ordered.get(i).func_177700_c()) {
                    List<Comparable<?>> other = new ArrayList<>(values);
                    other.set(i, value);
                    row.put(value, byValues.get(other));
                }
                field_177238_c.put(ordered.get(i), row);
            }
        }

        @Override
        public Collection<IProperty<?>> func_177227_a() {
            return properties.keySet();
        }

        @Override
        public <T extends Comparable<T>> T func_177229_b(IProperty<T> property) {
            // A property the state lacks gives null here; Minecraft throws
            // IllegalArgumentException.
            return property.func_177699_b().cast(properties.get(property));
        }

        @Override
        public <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value) {
            if (properties.get(property) == value) return this;
            // An unknown property throws NullPointerException here and a value outside the allowed
            // set gives null, whereas Minecraft throws IllegalArgumentException for both.
            return field_177238_c.get(property).get(value);
        }

        @Override
        public ImmutableMap<IProperty<?>, Comparable<?>> func_177228_b() {
            return properties;
        }

        @Override
        public Block func_177230_c() {
            return block;
        }

        @Override
        public boolean equals(Object other) {
            return this == other;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(this);
        }

        @Override
        public Material func_185904_a() {
            return block.func_149688_o(this);
        }

        @Override
        public float func_185887_b(World worldIn, BlockPos pos) {
            return block.func_176195_g(this, worldIn, pos);
        }

        @Override
        public boolean isSideSolid(IBlockAccess world, BlockPos pos, EnumFacing side) {
            return block.isSideSolid(this, world, pos, side);
        }
    }
}
