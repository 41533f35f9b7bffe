/*
 * Turns the mod's recipes, materials, part types, tool types, modifiers and smeltery rules into a
 * flat list of Display records for the recipe viewers. build() is the only entry point. For
 * tool-station kinds, it creates example tools and runs them through StationLogic.compute, and it
 * shows only the combinations that succeed, so the output matches what the station actually
 * produces. Smeltery entries come from the melting and alloy recipes and from
 * SmelteryBlockEntity.castPlan. Each display gets a unique id made from its kind and its source,
 * and all notes are translatable components under the viewer.wt_workshop prefix.
 */
package net.calneno.compat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.registries.DeferredItem;
import net.calneno.Registration;
import net.calneno.WorkshopConfig;
import net.calneno.api.AddonModifier;
import net.calneno.api.AddonModifiers;
import net.calneno.material.MaterialRecipe;
import net.calneno.material.Materials;
import net.calneno.material.ToolMaterial;
import net.calneno.part.CastItem;
import net.calneno.part.PartItem;
import net.calneno.part.PartType;
import net.calneno.smeltery.AlloyRecipe;
import net.calneno.smeltery.MeltingRecipe;
import net.calneno.smeltery.Molten;
import net.calneno.smeltery.MoltenStack;
import net.calneno.smeltery.SmelteryBlockEntity;
import net.calneno.station.StationLogic;
import net.calneno.tool.Modifier;
import net.calneno.tool.SlotExpansion;
import net.calneno.tool.ToolData;
import net.calneno.tool.ToolType;
import net.calneno.tool.WorkshopTool;

/**
 * Builds recipe/workstation displays from the mod's own logic:
 * <ul>
 *   <li>carving → {@link PartItem}; amounts from {@link PartType#cost} and {@link MaterialRecipe#itemsFor}</li>
 *   <li>assembly/modifiers/expansions → {@link StationLogic#compute(List, Level)} itself</li>
 * </ul>
 */
public final class ViewerRecipes {
    public enum Kind {
        PATTERNS, PARTS, ASSEMBLY, MELTING, ALLOYING, CASTING, MODIFIERS, EXPANSIONS;

        /**
         * For example, MODIFIERS gives "modifiers", which becomes the title key
         * category.wt_workshop.modifiers.
         */
        public String id() {
            return name().toLowerCase(Locale.ROOT);
        }

        public ItemStack icon() {
            return new ItemStack(switch (this) {
                case PATTERNS, PARTS -> Registration.PART_BUILDER_ITEM.get();
                case ASSEMBLY, MODIFIERS, EXPANSIONS -> Registration.TOOL_STATION_ITEM.get();
                // MELTING, ALLOYING and CASTING fall through to the smeltery icon.
                default -> Registration.SMELTERY_ITEM.get();
            });
        }

        public Component title() {
            return Component.translatable("category.wt_workshop." + id());
        }
    }

    /** One input or output slot. An empty {@link #items} with non-null {@link #molten} is a fluid slot. */
    public record Slot(List<ItemStack> items, MoltenStack molten) {
        public static Slot item(ItemStack stack) {
            // The stack is copied, so a later change to the caller's stack does not change the
            // slot.
            return new Slot(List.of(stack.copy()), null);
        }

        public static Slot ingredient(Ingredient ingredient, int count) {
            // Each item matching the ingredient becomes one alternative with the given count; an
            // ingredient with no items gives an empty item list.
            return new Slot(Arrays.stream(ingredient.getItems())
                    .map(stack -> stack.copyWithCount(count)).toList(), null);
        }

        public static Slot molten(String molten, int amount) {
            return new Slot(List.of(), new MoltenStack(molten, amount));
        }
    }

    public record Display(Kind kind, ResourceLocation id, List<Slot> inputs, List<Slot> catalysts,
                          Slot output, List<Component> notes) {}

    private static ResourceLocation id(String path) {
        // All ids share the wt_workshop namespace and a "/viewer/" path prefix; for example,
        // id("melting/a/b") becomes wt_workshop:/viewer/melting/a/b.
        return ResourceLocation.fromNamespaceAndPath("wt_workshop", "/viewer/" + path);
    }

    private static Component tr(String key, Object... args) {
        return Component.translatable("viewer.wt_workshop." + key, args);
    }

    private static Slot item(ItemLike item) {
        return Slot.item(new ItemStack(item));
    }

    private static void add(List<Display> out, Kind kind, String id, List<Slot> inputs, List<Slot> catalysts,
                            Slot output, Component... notes) {
        // The notes array is copied into an immutable list.
        out.add(new Display(kind, id(id), inputs, catalysts, output, List.of(notes)));
    }

    public static List<Display> build(Level level) {
        // Without a level there is no recipe manager and nothing for StationLogic to work with, so
        // no displays are produced.
        if (level == null) return List.of();
        List<Display> out = new ArrayList<>();
        // Empty pattern → carve, then pattern + carving material → material part
        for (var type : PartType.values()) {
            add(out, Kind.PATTERNS, "pattern/" + type.id(),
                    List.of(item(Registration.BLANK_PATTERN.get())), List.of(),
                    item(Registration.PATTERNS.get(type).get()), tr("carve"));
            for (RecipeHolder<MaterialRecipe> holder : level.getRecipeManager()
                    .getAllRecipesFor(Registration.MATERIAL_RECIPE.get())) {
                MaterialRecipe recipe = holder.value();
                ToolMaterial material = recipe.toolMaterial();
                // Castable materials get their parts through melting and casting instead, so only
                // non-castable materials whose role fits the part type are shown as carved parts.
                if (material == null || material.castable() || !material.supports(type.role)) continue;
                // The part's abstract cost is converted into the number of this recipe's items,
                // and that count is used both for the input stacks and for the cost note.
                int cost = recipe.itemsFor(type.cost);
                add(out, Kind.PARTS, "part/" + type.id() + "/" + holder.id().getNamespace()
                                + "/" + holder.id().getPath(),
                        List.of(Slot.ingredient(recipe.ingredient(), cost)),
                        List.of(item(Registration.PATTERNS.get(type).get())),
                        Slot.item(PartItem.create(type, material)),
                        tr("pattern_kept"), tr("material_cost", cost));
            }
        }
        // Tool station: assembly example + each slot expansion + addon modifiers + modifiers, run
        // through the real StationLogic for every tool type
        for (var type : ToolType.values()) {
            ItemStack head = PartItem.create(type.head, Materials.IRON);
            ItemStack handle = PartItem.create(type.handle, Materials.WOOD);
            ItemStack binding = PartItem.create(type.binding, Materials.STRING);
            // The example tool uses iron, wood and string. The five-entry list puts the three
            // parts first; later calls use index 3 for the target tool and index 4 for the item
            // applied to it.
            StationLogic.Outcome assembled = StationLogic.compute(List.of(head, handle, binding,
                    ItemStack.EMPTY, ItemStack.EMPTY), level);
            // The assembly display appears only when the station accepts these example parts for
            // this tool type.
            if (assembled.success()) {
                add(out, Kind.ASSEMBLY, "assembly/" + type.id(),
                        List.of(Slot.item(head), Slot.item(handle), Slot.item(binding)), List.of(),
                        Slot.item(assembled.result()), tr("assembly_example"));
            }
            for (SlotExpansion expansion : SlotExpansion.values()) {
                // Expansions above the tier limit in the config are left out entirely.
                if (expansion.tier() > WorkshopConfig.expansionTierLimit()) continue;
                ToolData base = ToolData.of("iron", "wood", "string");
                for (SlotExpansion previous : SlotExpansion.values()) {
                    // The example tool is given every expansion of a lower tier, so a tier-3
                    // expansion is shown on a tool that already has tiers 1 and 2, matching the
                    // order described by the expansion_order note.
                    if (previous.tier() < expansion.tier()) base = base.withExpansion(previous.id());
                }
                ItemStack target = WorkshopTool.create(type, base);
                StationLogic.Outcome result = StationLogic.compute(List.of(ItemStack.EMPTY, ItemStack.EMPTY,
                        ItemStack.EMPTY, target, expansion.item()), level);
                if (!result.success()) continue;
                List<Component> notes = new ArrayList<>();
                notes.add(tr("expansion_slots", WorkshopConfig.expansionUpgradeSlots()));
                // The extra ability-slot note appears only for ASTRAL, and only when the config
                // grants more than zero slots.
                if (expansion == SlotExpansion.ASTRAL && WorkshopConfig.finalExpansionAbilitySlots() > 0) {
                    notes.add(tr("expansion_ability", WorkshopConfig.finalExpansionAbilitySlots()));
                }
                notes.add(tr("expansion_order", expansion.tier()));
                notes.add(tr("expansion_permanent"));
                out.add(new Display(Kind.EXPANSIONS, id("expansion/" + type.id() + "/" + expansion.id()),
                        List.of(Slot.item(target), Slot.item(expansion.item())), List.of(),
                        Slot.item(result.result()), List.copyOf(notes)));
            }
            // Addon-provided modifiers: every item of the ingredient is an input alternative,
            // each counted at pointsPerLevel
            for (AddonModifier modifier : AddonModifiers.values()) {
                if (modifier.maxLevel() <= 0 || !modifier.allowed().test(type)) continue;
                ItemStack[] options = modifier.ingredient().get().getItems();
                // A modifier whose ingredient matches no items cannot be shown, because there is
                // no stack to test it with.
                if (options.length == 0) continue;
                // Only the first matching item, counted at pointsPerLevel, is run through
                // StationLogic; if it fails, the whole modifier is skipped for this tool type.
                ItemStack input = options[0].copyWithCount(modifier.pointsPerLevel());
                ItemStack target = WorkshopTool.create(type, ToolData.of("iron", "wood", "string"));
                StationLogic.Outcome result = StationLogic.compute(List.of(ItemStack.EMPTY, ItemStack.EMPTY,
                        ItemStack.EMPTY, target, input), level);
                if (!result.success()) continue;
                // Every matching item is listed as an alternative in the input slot, each with the
                // same pointsPerLevel count as the tested one.
                List<ItemStack> alternatives = Arrays.stream(options)
                        .map(stack -> stack.copyWithCount(modifier.pointsPerLevel())).toList();
                out.add(new Display(Kind.MODIFIERS, id("addon/" + type.id() + "/" + modifier.key().getNamespace()
                        + "/" + modifier.key().getPath()),
                        List.of(Slot.item(target), new Slot(alternatives, null)), List.of(), Slot.item(result.result()),
                        List.of(modifier.displayName(1), modifier.description().get(),
                                tr("modifier_cost", modifier.pointsPerLevel(),
                                        modifier.slot().name().toLowerCase(Locale.ROOT), modifier.maxLevel()),
                                tr("modifier_example"))));
            }
            for (Modifier modifier : Modifier.values()) {
                if (modifier.maximumLevel() <= 0 || !modifier.allowedOn(type)) continue;
                for (Item item : modifier.inputItems()) {
                    // Example tool already carrying the required modifier, if there is one
                    ToolData base = ToolData.of("iron", "wood", "string");
                    // If the modifier needs another modifier first, the example tool is given it
                    // so the station does not reject the addition.
                    if (modifier.requires() != null) base = base.withModifierAdded(modifier.requires());
                    ItemStack target = WorkshopTool.create(type, base);
                    int value = modifier.valueOf(new ItemStack(item));
                    // This is ceiling division, giving the fewest items that reach one level: with
                    // a perLevel of 10 and an item value of 4, it gives (10 + 3) / 4 = 3.
                    int cost = (modifier.perLevel + value - 1) / value;
                    ItemStack input = new ItemStack(item, cost);
                    StationLogic.Outcome result = StationLogic.compute(List.of(ItemStack.EMPTY, ItemStack.EMPTY,
                            ItemStack.EMPTY, target, input), level);
                    if (result.success()) {
                        List<Component> notes = new ArrayList<>();
                        notes.add(modifier.displayName(1));
                        notes.add(tr("modifier_cost", cost, modifier.slot.name().toLowerCase(Locale.ROOT),
                                modifier.maximumLevel()));
                        if (modifier.requires() != null)
                            notes.add(tr("requires", modifier.requires().displayName(1)));
                        // Every modifier that this one conflicts with gets its own note.
                        for (Modifier other : Modifier.values()) {
                            if (modifier.conflictsWith(other))
                                notes.add(tr("conflicts", other.displayName(1)));
                        }
                        notes.add(tr("modifier_example"));
                        out.add(new Display(Kind.MODIFIERS, id("modifier/" + type.id() + "/" + modifier.id()
                                + "/" + BuiltInRegistries.ITEM.getKey(item).getPath()),
                                List.of(Slot.item(target), Slot.item(input)), List.of(), Slot.item(result.result()),
                                List.copyOf(notes)));
                    }
                }
            }
        }
        // Smeltery
        for (RecipeHolder<MeltingRecipe> holder : level.getRecipeManager()
                .getAllRecipesFor(Registration.MELTING_RECIPE.get())) {
            MeltingRecipe recipe = holder.value();
            // Recipes that produce a molten not known to Molten.get are skipped, so the drawing
            // code never meets an unknown fluid from them.
            if (Molten.get(recipe.molten()) == null) continue;
            add(out, Kind.MELTING, "melting/" + holder.id().getNamespace() + "/" + holder.id().getPath(),
                    List.of(Slot.ingredient(recipe.ingredient(), 1)), List.of(),
                    Slot.molten(recipe.molten(), recipe.outputAmount()),
                    tr("melting", recipe.outputAmount(), recipe.time() / 20.0), tr("fuel"));
        }
        for (ToolMaterial material : Materials.all()) {
            if (!material.castable()) continue;
            for (PartType type : PartType.values()) {
                if (!material.supports(type.role)) continue;
                Molten molten = Molten.forMaterial(material.id());
                if (molten == null) continue;
                ItemStack part = PartItem.create(type, material);
                // Parts of castable materials melt back into their castAmount. The time shown is
                // (60 + 20 * cost) ticks in seconds; for example, a cost of 2 gives 100 ticks, or
                // 5.0 s.
                add(out, Kind.MELTING, "part_melting/" + material.id() + "/" + type.id(),
                        List.of(Slot.item(part)), List.of(), Slot.molten(molten.id(), type.castAmount()),
                        tr("melting", type.castAmount(), (60 + 20 * type.cost) / 20.0), tr("fuel"));
            }
        }
        for (RecipeHolder<AlloyRecipe> holder : level.getRecipeManager()
                .getAllRecipesFor(Registration.ALLOY_RECIPE.get())) {
            AlloyRecipe recipe = holder.value();
            if (Molten.get(recipe.result().molten()) == null) continue;
            // An alloy is shown only if its result and every one of its inputs are known moltens.
            if (recipe.inputs().stream().anyMatch(stack -> Molten.get(stack.molten()) == null)) continue;
            add(out, Kind.ALLOYING, "alloy/" + holder.id().getNamespace() + "/" + holder.id().getPath(),
                    recipe.inputs().stream().map(stack -> Slot.molten(stack.molten(), stack.amount())).toList(),
                    List.of(), Slot.molten(recipe.result().molten(), recipe.result().amount()),
                    tr("alloy"), tr("fuel"));
        }
        for (Molten molten : Molten.all()) {
            List<ItemStack> casts = new ArrayList<>();
            // The empty stack stands for pouring with no cast, and shows as a display with no
            // catalyst slot.
            casts.add(ItemStack.EMPTY); // casting without a cast
            casts.add(new ItemStack(Registration.INGOT_CAST.get()));
            for (DeferredItem<CastItem> cast : Registration.CASTS.values()) {
                casts.add(new ItemStack(cast.get()));
            }
            for (int i = 0; i < casts.size(); i++) {
                ItemStack cast = casts.get(i);
                SmelteryBlockEntity.CastPlan plan = SmelteryBlockEntity.castPlan(cast, molten);
                // castPlan returns null when this cast cannot be filled with this molten, and no
                // display is added for that pair. The index i keeps each id unique for a given
                // molten.
                if (plan == null) continue;
                add(out, Kind.CASTING, "cast/" + molten.id() + "/" + i,
                        List.of(Slot.molten(molten.id(), plan.amount())),
                        cast.isEmpty() ? List.of() : List.of(Slot.item(cast)), Slot.item(plan.result()),
                        tr("casting", plan.amount(), 2.0), tr(cast.isEmpty() ? "no_cast" : "cast_kept"));
            }
        }
        for (PartType type : PartType.values()) {
            ItemStack pattern = new ItemStack(Registration.PATTERNS.get(type).get());
            // Each pattern is used as the "cast" under gold, which gives the gold cast for that
            // part type; here the pattern is an input and is used up rather than kept.
            SmelteryBlockEntity.CastPlan plan = SmelteryBlockEntity.castPlan(pattern, Molten.GOLD);
            add(out, Kind.CASTING, "make_cast/" + type.id(),
                    List.of(Slot.molten("gold", plan.amount()), Slot.item(pattern)), List.of(),
                    Slot.item(plan.result()), tr("make_cast"), tr("pattern_consumed"));
        }
        // The plan is worked out with an iron ingot, but the display accepts any item in the
        // ingots tag as the item that is used up.
        SmelteryBlockEntity.CastPlan ingotCast = SmelteryBlockEntity.castPlan(
                new ItemStack(Items.IRON_INGOT), Molten.GOLD);
        add(out, Kind.CASTING, "make_ingot_cast",
                List.of(Slot.molten("gold", ingotCast.amount()), Slot.ingredient(Ingredient.of(Tags.Items.INGOTS), 1)),
                List.of(), Slot.item(ingotCast.result()), tr("make_cast"), tr("ingot_consumed"));
        // The list handed to the viewers cannot be modified.
        return List.copyOf(out);
    }
}
