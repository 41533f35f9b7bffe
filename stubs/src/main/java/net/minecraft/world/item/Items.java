// Stand-in for Minecraft 1.21.1's Items: the vanilla items the mod, its data and its jobs name, under their vanilla ids.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.*;
import net.neoforged.neoforge.common.*;

/**
 * Only a small set of vanilla items is registered here, so any other vanilla id has no item,
 * whereas the game registers every vanilla item.
 */
public final class Items {
    public static final Item
            AIR = item("air"),
            STONE = block(Blocks.STONE),
            COBBLESTONE = block(Blocks.COBBLESTONE),
            DIRT = block(Blocks.DIRT),
            OBSIDIAN = block(Blocks.OBSIDIAN),
            OAK_LOG = block(Blocks.OAK_LOG),
            OAK_PLANKS = block(Blocks.OAK_PLANKS),
            IRON_ORE = block(Blocks.IRON_ORE),
            IRON_BLOCK = block(Blocks.IRON_BLOCK),
            GOLD_BLOCK = block(Blocks.GOLD_BLOCK),
            COPPER_BLOCK = block(Blocks.COPPER_BLOCK),
            NETHERITE_BLOCK = block(Blocks.NETHERITE_BLOCK),
            AMETHYST_BLOCK = block(Blocks.AMETHYST_BLOCK),
            LAPIS_BLOCK = block(Blocks.LAPIS_BLOCK),
            REDSTONE_BLOCK = block(Blocks.REDSTONE_BLOCK),
            QUARTZ_BLOCK = block(Blocks.QUARTZ_BLOCK),
            SLIME_BLOCK = block(Blocks.SLIME_BLOCK),
            SPONGE = block(Blocks.SPONGE),
            WET_SPONGE = block(Blocks.WET_SPONGE),
            PISTON = block(Blocks.PISTON),
            COAL = item("coal"),
            FLINT = item("flint"),
            BONE = item("bone"),
            BAMBOO = item("bamboo"),
            STRING = item("string"),
            LEATHER = item("leather"),
            BUCKET = item("bucket", new Item(new Item.Properties().stacksTo(16))),
            LAVA_BUCKET = item("lava_bucket", new Item(new Item.Properties().stacksTo(1).craftRemainder(BUCKET))),
            RAW_IRON = item("raw_iron"),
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
            BLAZE_ROD = item("blaze_rod"),
            SLIME_BALL = item("slime_ball"),
            COMPASS = item("compass"),
            GHAST_TEAR = item("ghast_tear"),
            GOLDEN_APPLE = item("golden_apple"),
            EXPERIENCE_BOTTLE = item("experience_bottle"),
            // the mod's axe, shovel and hoe use these tools' right-click actions
            IRON_PICKAXE = ironTool("iron_pickaxe", BlockTags.MINEABLE_WITH_PICKAXE, ItemAbilities.DEFAULT_PICKAXE_ACTIONS),
            IRON_AXE = ironTool("iron_axe", BlockTags.MINEABLE_WITH_AXE, ItemAbilities.DEFAULT_AXE_ACTIONS),
            IRON_SHOVEL = ironTool("iron_shovel", BlockTags.MINEABLE_WITH_SHOVEL, ItemAbilities.DEFAULT_SHOVEL_ACTIONS),
            IRON_HOE = ironTool("iron_hoe", BlockTags.MINEABLE_WITH_HOE, ItemAbilities.DEFAULT_HOE_ACTIONS);

    static {
        // Items only data files name, registered by id (block items after their block).
        for (String id : ("grass_block dirt_path farmland stripped_oak_log oak_leaves gold_ore copper_ore deepslate_iron_ore"
                + " deepslate_gold_ore deepslate_copper_ore sand glass coal_block diamond_block ancient_debris").split(" "))
            block(BuiltInRegistries.BLOCK.get(ResourceLocation.withDefaultNamespace(id)));
        for (String id : "stick charcoal raw_gold raw_copper iron_nugget gold_nugget honeycomb chain".split(" ")) item(id);
        // Furnace fuels: burn ticks by id.
        String[] fuels = ("stick 100 bamboo 50 coal 1600 charcoal 1600 coal_block 16000 oak_log 300 stripped_oak_log 300"
                + " oak_planks 300 blaze_rod 2400 lava_bucket 20000").split(" ");
        // Burn times go into a map on Item here, and only the ten listed ids have one, while the
        // game takes fuel times from the furnace's fuel table.
        for (int i = 0; i < fuels.length; i += 2)
            Item.FUEL.put(BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(fuels[i])), Integer.parseInt(fuels[i + 1]));
    }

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

    /**
     * Each iron tool is built from only its mineable tag and action set, unlike vanilla, which
     * builds each tool with Tiers.IRON and its own durability and attack attributes.
     */
    private static Item ironTool(String id, TagKey<Block> mineable, Set<ItemAbility> abilities) {
        return item(id, new DiggerItem(mineable, abilities));
    }

    private static Item block(Block block) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }
}
