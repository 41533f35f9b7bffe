// Stand-in for Minecraft 1.21.1's Items: the vanilla items the mod, its data and its jobs name, under their vanilla ids.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public final class Items {
    // block items take their block's id; fuels note their burn ticks
    public static final Item
            AIR = item("air"),
            STONE = block(Blocks.STONE),
            COBBLESTONE = block(Blocks.COBBLESTONE),
            DIRT = block(Blocks.DIRT),
            GRASS_BLOCK = block(Blocks.GRASS_BLOCK),
            DIRT_PATH = block(Blocks.DIRT_PATH),
            FARMLAND = block(Blocks.FARMLAND),
            OBSIDIAN = block(Blocks.OBSIDIAN),
            OAK_LOG = fuel(block(Blocks.OAK_LOG), 300),
            STRIPPED_OAK_LOG = fuel(block(Blocks.STRIPPED_OAK_LOG), 300),
            OAK_PLANKS = fuel(block(Blocks.OAK_PLANKS), 300),
            OAK_LEAVES = block(Blocks.OAK_LEAVES),
            COBWEB = block(Blocks.COBWEB),
            IRON_ORE = block(Blocks.IRON_ORE),
            GOLD_ORE = block(Blocks.GOLD_ORE),
            COPPER_ORE = block(Blocks.COPPER_ORE),
            DEEPSLATE_IRON_ORE = block(Blocks.DEEPSLATE_IRON_ORE),
            DEEPSLATE_GOLD_ORE = block(Blocks.DEEPSLATE_GOLD_ORE),
            DEEPSLATE_COPPER_ORE = block(Blocks.DEEPSLATE_COPPER_ORE),
            SAND = block(Blocks.SAND),
            GLASS = block(Blocks.GLASS),
            COAL_BLOCK = fuel(block(Blocks.COAL_BLOCK), 16000),
            IRON_BLOCK = block(Blocks.IRON_BLOCK),
            GOLD_BLOCK = block(Blocks.GOLD_BLOCK),
            COPPER_BLOCK = block(Blocks.COPPER_BLOCK),
            DIAMOND_BLOCK = block(Blocks.DIAMOND_BLOCK),
            NETHERITE_BLOCK = block(Blocks.NETHERITE_BLOCK, new Item.Properties().fireResistant()),
            ANCIENT_DEBRIS = block(Blocks.ANCIENT_DEBRIS, new Item.Properties().fireResistant()),
            AMETHYST_BLOCK = block(Blocks.AMETHYST_BLOCK),
            LAPIS_BLOCK = block(Blocks.LAPIS_BLOCK),
            REDSTONE_BLOCK = block(Blocks.REDSTONE_BLOCK),
            QUARTZ_BLOCK = block(Blocks.QUARTZ_BLOCK),
            SLIME_BLOCK = block(Blocks.SLIME_BLOCK),
            SPONGE = block(Blocks.SPONGE),
            WET_SPONGE = block(Blocks.WET_SPONGE),
            PISTON = block(Blocks.PISTON),
            STICK = fuel(item("stick"), 100),
            COAL = fuel(item("coal"), 1600),
            CHARCOAL = fuel(item("charcoal"), 1600),
            FLINT = item("flint"),
            BONE = item("bone"),
            BAMBOO = fuel(item("bamboo"), 50),
            STRING = item("string"),
            LEATHER = item("leather"),
            HONEYCOMB = item("honeycomb"),
            CHAIN = item("chain"),
            BUCKET = item("bucket", new Item(new Item.Properties().stacksTo(16))),
            LAVA_BUCKET = fuel(item("lava_bucket", new Item(new Item.Properties().stacksTo(1).craftRemainder(BUCKET))), 20000),
            RAW_IRON = item("raw_iron"),
            RAW_GOLD = item("raw_gold"),
            RAW_COPPER = item("raw_copper"),
            IRON_NUGGET = item("iron_nugget"),
            GOLD_NUGGET = item("gold_nugget"),
            IRON_INGOT = item("iron_ingot"),
            GOLD_INGOT = item("gold_ingot"),
            COPPER_INGOT = item("copper_ingot"),
            NETHERITE_INGOT = item("netherite_ingot", new Item(new Item.Properties().fireResistant())),
            NETHERITE_SCRAP = item("netherite_scrap", new Item(new Item.Properties().fireResistant())),
            DIAMOND = item("diamond"),
            EMERALD = item("emerald"),
            AMETHYST_SHARD = item("amethyst_shard"),
            REDSTONE = item("redstone"),
            QUARTZ = item("quartz"),
            LAPIS_LAZULI = item("lapis_lazuli"),
            BLAZE_POWDER = item("blaze_powder"),
            BLAZE_ROD = fuel(item("blaze_rod"), 2400),
            SLIME_BALL = item("slime_ball"),
            COMPASS = item("compass"),
            GHAST_TEAR = item("ghast_tear"),
            GOLDEN_APPLE = item("golden_apple"),
            EXPERIENCE_BOTTLE = item("experience_bottle"),
            // vanilla iron tools: the mod's axe, shovel and hoe use their right-click actions
            IRON_PICKAXE = ironTool("iron_pickaxe", BlockTags.MINEABLE_WITH_PICKAXE, ItemAbilities.DEFAULT_PICKAXE_ACTIONS),
            IRON_AXE = ironTool("iron_axe", BlockTags.MINEABLE_WITH_AXE, ItemAbilities.DEFAULT_AXE_ACTIONS),
            IRON_SHOVEL = ironTool("iron_shovel", BlockTags.MINEABLE_WITH_SHOVEL, ItemAbilities.DEFAULT_SHOVEL_ACTIONS),
            IRON_HOE = ironTool("iron_hoe", BlockTags.MINEABLE_WITH_HOE, ItemAbilities.DEFAULT_HOE_ACTIONS);

    private Items() {
    }

    /** Registers the vanilla items, the smelting type and serializer, and the enchantments. */
    public static void bootstrap() {
        RecipeType.SMELTING.toString();
        RecipeSerializer.SMELTING_RECIPE.toString();
        Enchantments.FORTUNE.toString();
    }

    private static Item item(String id) {
        return item(id, new Item(new Item.Properties()));
    }

    private static Item item(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item);
    }

    private static Item ironTool(String id, TagKey<Block> mineable, Set<ItemAbility> abilities) {
        return item(id, new DiggerItem(Tiers.IRON, mineable, abilities, 250));
    }

    private static Item block(Block block) {
        return block(block, new Item.Properties());
    }

    private static Item block(Block block, Item.Properties properties) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, properties));
    }

    private static Item fuel(Item item, int ticks) {
        Item.FUEL.put(item, ticks);
        return item;
    }
}
