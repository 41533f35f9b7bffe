// Stand-in for Minecraft 1.21.1's Blocks: the vanilla blocks the mod and its jobs use, registered as minecraft:<id>.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Every block here gets explosion resistance equal to its hardness, unlike vanilla, where for
 * example stone has hardness 1.5 and resistance 6 and obsidian 50 and 1200.
 */
public final class Blocks {
    private static final int SILK_ONLY = 1, FORTUNE = 2;

    public static final Block AIR = register("air", 0F, false, null, 0);
    public static final Block STONE = register("stone", 1.5F, true, "cobblestone", 0);
    public static final Block COBBLESTONE = register("cobblestone", 2F, true, null, 0);
    public static final Block DIRT = register("dirt", 0.5F, false, null, 0);
    public static final Block GRASS_BLOCK = register("grass_block", 0.6F, false, "dirt", 0);
    public static final Block DIRT_PATH = register("dirt_path", 0.65F, false, "dirt", 0);
    public static final Block FARMLAND = register("farmland", 0.6F, false, "dirt", 0);
    public static final Block OBSIDIAN = register("obsidian", 50F, true, null, 0);
    public static final Block OAK_LOG = register("oak_log", 2F, false, null, 0);
    public static final Block STRIPPED_OAK_LOG = register("stripped_oak_log", 2F, false, null, 0);
    public static final Block OAK_PLANKS = register("oak_planks", 2F, false, null, 0);
    /**
     * Without Silk Touch, leaves drop nothing here; vanilla leaves also drop with shears and
     * otherwise may drop saplings, sticks or apples.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", 0.2F, false, null, SILK_ONLY);
    public static final Block COBWEB = register("cobweb", 4F, true, "string", 0);
    public static final Block IRON_ORE = register("iron_ore", 3F, true, "raw_iron", FORTUNE);
    public static final Block GOLD_ORE = register("gold_ore", 3F, true, "raw_gold", FORTUNE);
    /**
     * This stub drops one raw copper before Fortune, where vanilla copper ore drops two to five.
     */
    public static final Block COPPER_ORE = register("copper_ore", 3F, true, "raw_copper", FORTUNE);
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", 4.5F, true, "raw_iron", FORTUNE);
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore", 4.5F, true, "raw_gold", FORTUNE);
    public static final Block DEEPSLATE_COPPER_ORE = register("deepslate_copper_ore", 4.5F, true, "raw_copper", FORTUNE);
    public static final Block SAND = register("sand", 0.5F, false, null, 0);
    public static final Block GLASS = register("glass", 0.3F, false, null, SILK_ONLY);
    public static final Block COAL_BLOCK = register("coal_block", 5F, true, null, 0);
    public static final Block IRON_BLOCK = register("iron_block", 5F, true, null, 0);
    public static final Block GOLD_BLOCK = register("gold_block", 3F, true, null, 0);
    public static final Block COPPER_BLOCK = register("copper_block", 3F, true, null, 0);
    public static final Block DIAMOND_BLOCK = register("diamond_block", 5F, true, null, 0);
    public static final Block NETHERITE_BLOCK = register("netherite_block", 50F, true, null, 0);
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", 30F, true, null, 0);
    public static final Block AMETHYST_BLOCK = register("amethyst_block", 1.5F, true, null, 0);
    public static final Block LAPIS_BLOCK = register("lapis_block", 3F, true, null, 0);
    public static final Block REDSTONE_BLOCK = register("redstone_block", 5F, true, null, 0);
    public static final Block QUARTZ_BLOCK = register("quartz_block", 0.8F, true, null, 0);
    public static final Block SLIME_BLOCK = register("slime_block", 0F, false, null, 0);
    public static final Block SPONGE = register("sponge", 0.6F, false, null, 0);
    public static final Block WET_SPONGE = register("wet_sponge", 0.6F, false, null, 0);
    public static final Block PISTON = register("piston", 1.5F, false, null, 0);
    public static final Block FIRE = register("fire", 0F, false, null, SILK_ONLY);
    public static final Block LAVA = register("lava", 100F, false, null, SILK_ONLY);

    private Blocks() {
    }

    /** hardness, whether the right tool is needed for drops, the vanilla drop's item id (null: itself), loot flags. */
    private static Block register(String id, float hardness, boolean needsTool, String drop, int loot) {
        BlockBehaviour.Properties p = BlockBehaviour.Properties.of().strength(hardness);
        if (needsTool) p.requiresCorrectToolForDrops();
        Block block = new Block(p);
        block.drop = drop;
        block.silkTouchOnly = (loot & SILK_ONLY) != 0;
        block.fortuneBonus = (loot & FORTUNE) != 0;
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
    }
}
