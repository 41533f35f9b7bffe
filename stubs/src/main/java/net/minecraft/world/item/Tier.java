// Stand-in for Minecraft 1.21.1's Tier: a tool material and the blocks it is too weak to mine.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public interface Tier {
    TagKey<Block> getIncorrectBlocksForDrops();
}
