// Stand-in for Minecraft 1.21.1's Tier: a tool material's speed and what it is too weak to mine.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public interface Tier {
    float getSpeed();

    TagKey<Block> getIncorrectBlocksForDrops();
}
