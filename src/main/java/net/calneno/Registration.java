/*
 * Declares every deferred register in the mod's namespace and the entries placed in them: data
 * components, blocks and their block items, a block entity, menus, recipe types and serializers,
 * items and a creative tab. Each entry is given as a supplier, so nothing is built until
 * register(bus) attaches the registers to the mod event bus and the registries fire. The static
 * initializer fills enum-keyed maps with one pattern, cast and part per part type, one item per
 * slot expansion and tool type, and the legacy per-material parts. The tab lambda then reads these
 * holders with get(), which only works once registration has run.
 */
package net.calneno;

import com.mojang.serialization.Codec;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.calneno.builder.PartBuilderBlock;
import net.calneno.builder.PartBuilderMenu;
import net.calneno.material.MaterialRecipe;
import net.calneno.material.Materials;
import net.calneno.material.ToolMaterial;
import net.calneno.part.CastItem;
import net.calneno.part.ExpansionItem;
import net.calneno.part.GuideItem;
import net.calneno.part.LegacyPartItem;
import net.calneno.part.PartItem;
import net.calneno.part.PartType;
import net.calneno.part.PatternItem;
import net.calneno.smeltery.AlloyRecipe;
import net.calneno.smeltery.MeltingRecipe;
import net.calneno.smeltery.SmelteryBlock;
import net.calneno.smeltery.SmelteryBlockEntity;
import net.calneno.smeltery.SmelteryMenu;
import net.calneno.station.StationBlock;
import net.calneno.station.StationMenu;
import net.calneno.tool.SlotExpansion;
import net.calneno.tool.ToolData;
import net.calneno.tool.ToolType;
import net.calneno.tool.WorkshopTool;

public final class Registration {
  public static final String ID = "wt_workshop";

  // --- Workshop Guide ---
  public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ID);

  public static final DeferredItem<GuideItem> GUIDE =
      ITEMS.register("workshop_guide", GuideItem::new);

  // --- blocks ---
  public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(ID);
  public static final DeferredRegister<MenuType<?>> MENUS =
      DeferredRegister.create(Registries.MENU, ID);

  // --- smeltery registers ---
  public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
      DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, ID);
  public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
      DeferredRegister.create(Registries.RECIPE_TYPE, ID);
  public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
      DeferredRegister.create(Registries.RECIPE_SERIALIZER, ID);

  // --- data components ---
  public static final DeferredRegister.DataComponents COMPONENTS =
      DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, ID);

  /**
   * The persistent codec saves the data with the stack and the stream codec sends it to clients;
   * cacheEncoding keeps the encoded form so an unchanged value is not re-encoded each time.
   */
  public static final DeferredHolder<DataComponentType<?>, DataComponentType<ToolData>> TOOL_DATA =
      COMPONENTS.registerComponentType(
          "tool",
          b -> b.persistent(ToolData.CODEC).networkSynchronized(ToolData.STREAM_CODEC).cacheEncoding());

  // component on a part stack naming what it was made of
  public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> PART_MATERIAL =
      COMPONENTS.registerComponentType(
          "material",
          b -> b.persistent(Codec.STRING).networkSynchronized(ByteBufCodecs.STRING_UTF8));

  // --- station ---
  public static final DeferredBlock<StationBlock> TOOL_STATION =
      BLOCKS.register("tool_station", () -> new StationBlock(wood()));

  public static final DeferredBlock<PartBuilderBlock> PART_BUILDER =
      BLOCKS.register("part_builder", () -> new PartBuilderBlock(wood()));

  /**
   * Light level follows the LIT block state, 13 when lit and 0 otherwise;
   * requiresCorrectToolForDrops means it drops nothing unless mined with a suitable tool.
   */
  public static final DeferredBlock<SmelteryBlock> SMELTERY =
      BLOCKS.register("smeltery", () -> new SmelteryBlock(
          BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_RED).strength(3.5f)
              .requiresCorrectToolForDrops().sound(SoundType.STONE)
              .lightLevel(s -> s.getValue(SmelteryBlock.LIT) ? 13 : 0)));

  public static final DeferredItem<BlockItem> TOOL_STATION_ITEM = ITEMS.registerSimpleBlockItem(TOOL_STATION);
  public static final DeferredItem<BlockItem> PART_BUILDER_ITEM = ITEMS.registerSimpleBlockItem(PART_BUILDER);
  public static final DeferredItem<BlockItem> SMELTERY_ITEM = ITEMS.registerSimpleBlockItem(SMELTERY);

  /**
   * SMELTERY.get() sits inside the supplier so it is read only when the block-entity registry
   * fires, not while this class is loading; build(null) passes no data-fixer type.
   */
  public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SmelteryBlockEntity>> SMELTERY_BE =
      BLOCK_ENTITIES.register("smeltery", () -> BlockEntityType.Builder.of(SmelteryBlockEntity::new, SMELTERY.get()).build(null));

  public static final DeferredHolder<MenuType<?>, MenuType<StationMenu>> STATION_MENU =
      MENUS.register("tool_station", () -> new MenuType<>(StationMenu::new, FeatureFlags.DEFAULT_FLAGS));

  public static final DeferredHolder<MenuType<?>, MenuType<PartBuilderMenu>> PART_BUILDER_MENU =
      MENUS.register("part_builder", () -> new MenuType<>(PartBuilderMenu::new, FeatureFlags.DEFAULT_FLAGS));

  public static final DeferredHolder<MenuType<?>, MenuType<SmelteryMenu>> SMELTERY_MENU =
      MENUS.register("smeltery",
          () -> new MenuType<>(SmelteryMenu::new,
              FeatureFlags.DEFAULT_FLAGS));

  /**
   * Each recipe type's location reuses its registry name, so "material", "melting" and "alloying"
   * map one to one onto the serializers registered below.
   */
  public static final DeferredHolder<RecipeType<?>, RecipeType<MaterialRecipe>> MATERIAL_RECIPE =
      RECIPE_TYPES.register("material", () -> RecipeType.<MaterialRecipe>simple(ResourceLocation.fromNamespaceAndPath(ID, "material")));

  public static final DeferredHolder<RecipeType<?>, RecipeType<MeltingRecipe>> MELTING_RECIPE =
      RECIPE_TYPES.register("melting", () -> RecipeType.<MeltingRecipe>simple(ResourceLocation.fromNamespaceAndPath(ID, "melting")));

  public static final DeferredHolder<RecipeType<?>, RecipeType<AlloyRecipe>> ALLOY_RECIPE =
      RECIPE_TYPES.register("alloying", () -> RecipeType.<AlloyRecipe>simple(ResourceLocation.fromNamespaceAndPath(ID, "alloying")));

  public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<MaterialRecipe>> MATERIAL_SERIALIZER =
      RECIPE_SERIALIZERS.register("material", MaterialRecipe.Serializer::new);

  public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<MeltingRecipe>> MELTING_SERIALIZER =
      RECIPE_SERIALIZERS.register("melting", MeltingRecipe.Serializer::new);

  public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<AlloyRecipe>> ALLOY_SERIALIZER =
      RECIPE_SERIALIZERS.register("alloying", AlloyRecipe.Serializer::new);

  // --- patterns and casts ---
  public static final DeferredItem<Item> BLANK_PATTERN = ITEMS.registerSimpleItem("blank_pattern");

  /**
   * EnumMap iterates in enum declaration order, which fixes the order these items appear in the
   * creative tab.
   */
  public static final Map<SlotExpansion, DeferredItem<ExpansionItem>> EXPANSIONS = new EnumMap<>(SlotExpansion.class);

  /**
   * Built with a null part type, unlike the per-type casts stored in CASTS.
   */
  public static final DeferredItem<CastItem> INGOT_CAST =
      ITEMS.register("ingot_cast", () -> new CastItem(null));

  // alloy ingots
  public static final DeferredItem<Item> ROSE_GOLD_INGOT = ITEMS.registerSimpleItem("rose_gold_ingot");
  public static final DeferredItem<Item> AMETHYST_BRONZE_INGOT = ITEMS.registerSimpleItem("amethyst_bronze_ingot");

  /**
   * These maps must be declared above the static block, because static fields initialize in text
   * order and the block writes into them; moved below it, they would still be null there.
   */
  public static final Map<PartType, DeferredItem<PatternItem>> PATTERNS = new EnumMap<>(PartType.class);
  public static final Map<PartType, DeferredItem<CastItem>> CASTS = new EnumMap<>(PartType.class);

  // --- parts ---
  public static final Map<PartType, DeferredItem<PartItem>> PARTS = new EnumMap<>(PartType.class);
  public static final Map<ToolType, DeferredItem<WorkshopTool>> TOOLS = new EnumMap<>(ToolType.class);

  // --- legacy part items, keyed by registry id ---
  public static final Map<String, DeferredItem<LegacyPartItem>> LEGACY_PARTS = new LinkedHashMap<>();

  static {
    // each part type gets a pattern, a cast and the part itself
    for (var t : PartType.values()) {
      // Each lambda captures its own t, so a type with id "x" yields items "x_pattern", "x_cast"
      // and "x"; a repeated id across enums would make the register reject the duplicate name.
      PATTERNS.put(t, ITEMS.register(t.id() + "_pattern", () -> new PatternItem(t)));
      CASTS.put(t, ITEMS.register(t.id() + "_cast", () -> new CastItem(t)));
      PARTS.put(t, ITEMS.register(t.id(), () -> new PartItem(t)));
    }
    // slot-expander items
    for (var e : SlotExpansion.values()) {
      // Registered under "<id>_expansion_brace"; EXPANSIONS fills in SlotExpansion order.
      EXPANSIONS.put(e, ITEMS.register(e.id() + "_expansion_brace", () -> new ExpansionItem(e)));
    }
    for (var t : ToolType.values())
      TOOLS.put(t, ITEMS.register(t.id(), () -> new WorkshopTool(t)));
    // legacy per-material part items
    for (var mat : List.of("wood", "stone", "copper", "iron", "gold", "diamond", "netherite")) {
      // Seven materials times three head kinds give 21 items, e.g. "iron_pickaxe_head" built as
      // LegacyPartItem(PICKAXE_HEAD, "iron").
      legacy(mat + "_pickaxe_head", PartType.PICKAXE_HEAD, mat);
      legacy(mat + "_axe_head", PartType.AXE_HEAD, mat);
      legacy(mat + "_shovel_head", PartType.SHOVEL_HEAD, mat);
    }
    // Four handle items such as "bamboo_handle", then three bindings below, for 28 legacy items in
    // all.
    for (var mat : List.of("wood", "bamboo", "bone", "iron"))
      legacy(mat + "_handle", PartType.HANDLE, mat);
    for (var mat : List.of("string", "leather", "honeycomb"))
      legacy(mat + "_binding", PartType.BINDING, mat);
  }

  /**
   * Registers the item under the given id and records its holder; the LinkedHashMap keeps
   * registration order for anyone iterating LEGACY_PARTS.
   */
  private static void legacy(String id, PartType type, String materialId) {
    LEGACY_PARTS.put(id, ITEMS.register(id, () -> new LegacyPartItem(type, materialId)));
  }

  // creative tab
  public static final DeferredRegister<CreativeModeTab> TABS =
      DeferredRegister.create(Registries.CREATIVE_MODE_TAB, ID);

  /**
   * Display order is fixed by the calls below: guide, the three block items, blank pattern,
   * expansions, patterns, ingot cast, casts, alloy ingots, then generated tools and parts.
   */
  public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB =
      TABS.register("main", () -> CreativeModeTab.builder()
          .title(Component.translatable("itemGroup.wt_workshop"))
          .icon(() -> WorkshopTool.create(ToolType.PICKAXE, ToolData.of("diamond", "wood", "leather")))
          .displayItems((params, out) -> {
            out.accept(GUIDE.get());
            out.accept(TOOL_STATION_ITEM.get());
            out.accept(PART_BUILDER_ITEM.get());
            out.accept(SMELTERY_ITEM.get());
            out.accept(BLANK_PATTERN.get());
            EXPANSIONS.values().forEach(e -> out.accept(e.get()));
            PATTERNS.values().forEach(p -> out.accept(p.get()));
            out.accept(INGOT_CAST.get());
            CASTS.values().forEach(c -> out.accept(c.get()));
            out.accept(ROSE_GOLD_INGOT.get());
            out.accept(AMETHYST_BRONZE_INGOT.get());
            // sample tools of every type, one per head material
            for (var type : ToolType.values())
              for (var head : List.of("wood", "iron", "diamond", "netherite"))
                out.accept(WorkshopTool.create(type, ToolData.of(head, head.equals("netherite") ? "netherite" : "wood", head.equals("wood") ? "string" : "leather")));
            // One part stack for each pairing of part type and material whose supports() accepts
            // the part's role; unsupported pairs are skipped.
            for (var pt : PartType.values())
              for (var mat : Materials.all())
                if (mat.supports(pt.role)) out.accept(PartItem.create(pt, mat));
          })
          .build());

  /**
   * Shared properties for the tool station and part builder; each call returns a new Properties
   * object, so the two blocks do not share one.
   */
  private static BlockBehaviour.Properties wood() {
    return BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(2.5f).sound(SoundType.WOOD);
  }

  /**
   * Only static members; no instances.
   */
  private Registration() {}

  /**
   * Must be called once, from the mod constructor, so each register is on the bus before the
   * registry events fire; get() on any holder before then fails.
   */
  public static void register(IEventBus bus) {
    COMPONENTS.register(bus);
    BLOCKS.register(bus);
    ITEMS.register(bus);
    BLOCK_ENTITIES.register(bus);
    MENUS.register(bus);
    RECIPE_TYPES.register(bus);
    RECIPE_SERIALIZERS.register(bus);
    TABS.register(bus);
  }

  /** Convenience: a fully-built part stack. */
  public static ItemStack part(PartType type, ToolMaterial material) {
    // Same stack as PartItem.create, exposed here so callers need only this class.
    return PartItem.create(type, material);
  }
}
