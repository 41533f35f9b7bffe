// Stand-in for Minecraft 1.21.1's Tiers: the vanilla tool tiers.
package net.minecraft.world.item;

import net.minecraft.tags.*;
import net.minecraft.world.level.block.Block;

/**
 * Holds only the incorrect-blocks tag; vanilla tiers also set durability, speed and damage.
 */
public enum Tiers implements Tier {
    WOOD(BlockTags.INCORRECT_FOR_WOODEN_TOOL),
    STONE(BlockTags.INCORRECT_FOR_STONE_TOOL),
    IRON(BlockTags.INCORRECT_FOR_IRON_TOOL),
    DIAMOND(BlockTags.INCORRECT_FOR_DIAMOND_TOOL),
    GOLD(BlockTags.INCORRECT_FOR_GOLD_TOOL),
    NETHERITE(BlockTags.INCORRECT_FOR_NETHERITE_TOOL);

    private final TagKey<Block> incorrect;

    Tiers(TagKey<Block> incorrect) {
        this.incorrect = incorrect;
    }

    @Override
    public TagKey<Block> getIncorrectBlocksForDrops() {
        return incorrect;
    }
}
