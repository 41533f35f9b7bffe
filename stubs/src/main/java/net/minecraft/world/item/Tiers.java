// Stand-in for Minecraft 1.21.1's Tiers: the vanilla tool tiers.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public enum Tiers implements Tier {
    WOOD(2.0F, BlockTags.INCORRECT_FOR_WOODEN_TOOL),
    STONE(4.0F, BlockTags.INCORRECT_FOR_STONE_TOOL),
    IRON(6.0F, BlockTags.INCORRECT_FOR_IRON_TOOL),
    DIAMOND(8.0F, BlockTags.INCORRECT_FOR_DIAMOND_TOOL),
    GOLD(12.0F, BlockTags.INCORRECT_FOR_GOLD_TOOL),
    NETHERITE(9.0F, BlockTags.INCORRECT_FOR_NETHERITE_TOOL);

    private final float speed;
    private final TagKey<Block> incorrect;

    Tiers(float speed, TagKey<Block> incorrect) {
        this.speed = speed;
        this.incorrect = incorrect;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public TagKey<Block> getIncorrectBlocksForDrops() {
        return incorrect;
    }
}
