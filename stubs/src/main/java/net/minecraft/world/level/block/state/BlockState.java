// Stand-in for Minecraft 1.21.1's BlockState: a block with one value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

/**
 * setValue finds the wanted state by scanning every state of the block, where vanilla looks it up
 * in a precomputed table; the state returned is the same.
 */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    /** Tag membership of the block, from the tags loaded out of data/&lt;ns&gt;/tags/block. */
    public boolean is(TagKey<Block> tag) {
        return block.builtInRegistryHolder().is(tag);
    }

    /**
     * Only Blocks.AIR counts as air here, while vanilla also counts cave air and void air, which
     * this Blocks does not register.
     */
    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("No property " + property + " on " + this);
        return (T) v;
    }

    /** The state of the same block differing only in this property. */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        getValue(property);
        for (BlockState s : block.getStateDefinition().getPossibleStates())
            if (s.values.get(property).equals(value) && s.values.entrySet().stream()
                    .allMatch(e -> e.getKey() == property || e.getValue().equals(values.get(e.getKey()))))
                return s;
        throw new IllegalArgumentException(value + " is not a value of " + property);
    }

    /** Hardness: the time to break it grows with it; -1 is unbreakable. */
    public float getDestroySpeed(Level level, BlockPos pos) {
        return block.properties().destroyTime;
    }

    public boolean requiresCorrectToolForDrops() {
        return block.properties().requiresCorrectToolForDrops;
    }

    public int getLightEmission() {
        return block.properties().lightEmission.applyAsInt(this);
    }

    public RenderShape getRenderShape() {
        return block.getRenderShape(this);
    }

    /** A right-click on the block with nothing used from the hand. */
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        block.onRemove(this, level, pos, newState, movedByPiston);
    }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.toString());
    }
}
