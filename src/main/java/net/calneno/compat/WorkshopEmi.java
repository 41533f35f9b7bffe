/*
 * Bridges the workshop's recipe displays into the EMI recipe viewer. initialize registers a JSON
 * serializer for molten stacks. register then builds one category per ViewerRecipes.Kind into the
 * shared static CATEGORIES map, adds molten and part stacks to the index, and wraps each display
 * from ViewerRecipes.build as a Recipe. Recipe looks up its category in CATEGORIES in its
 * constructor, so recipes can only be built after the category loop has filled the map. ingredient
 * turns a display slot into either a MoltenEmiStack, which stands for a molten by id and amount,
 * or an item ingredient.
 */
package net.calneno.compat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiInitRegistry;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.Comparison;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.stack.serializer.EmiIngredientSerializer;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredItem;
import net.calneno.Registration;
import net.calneno.material.Materials;
import net.calneno.material.ToolMaterial;
import net.calneno.part.PartItem;
import net.calneno.part.PartType;
import net.calneno.smeltery.Molten;
import net.calneno.smeltery.MoltenStack;

import org.slf4j.LoggerFactory;

@EmiEntrypoint
public final class WorkshopEmi implements EmiPlugin {
    /**
     * Filled by register and read by the Recipe constructor; a kind with no entry would give its
     * recipes a null category.
     */
    public static final Map<ViewerRecipes.Kind, EmiRecipeCategory> CATEGORIES = new EnumMap<>(ViewerRecipes.Kind.class);
    /**
     * Number of displays added by the most recent register call, the same figure that is logged.
     */
    public static int registeredCount;
    @Override
    public void initialize(EmiInitRegistry registry) {
        // Lets EMI read and write MoltenEmiStack as JSON under the type "wt_workshop:molten".
        registry.addIngredientSerializer(MoltenEmiStack.class, new Serializer());
    }
    @Override
    public void register(EmiRegistry registry) {
        CATEGORIES.clear();
        for (ViewerRecipes.Kind kind : ViewerRecipes.Kind.values()) {
            // Anonymous subclass so the category name comes from kind.title(); the same icon stack
            // is also registered as its workstation.
            EmiRecipeCategory category = new EmiRecipeCategory(
                    ResourceLocation.fromNamespaceAndPath("wt_workshop", kind.id()),
                    EmiStack.of(kind.icon())) {
                @Override
                public Component getName() {
                    return kind.title();
                }
            };
            CATEGORIES.put(kind, category);
            registry.addCategory(category);
            registry.addWorkstation(category, EmiStack.of(kind.icon()));
        }
        for (Molten molten : Molten.all()) {
            // Each known molten is indexed once, at the Molten.INGOT amount.
            registry.addEmiStack(new MoltenEmiStack(molten.id(), Molten.INGOT));
        }
        for (DeferredItem<PartItem> part : Registration.PARTS.values()) {
            // Part stacks are compared by their PART_MATERIAL component, so one part item in two
            // materials counts as two distinct stacks.
            registry.setDefaultComparison(part.get(), Comparison.compareData(
                    stack -> stack.getItemStack().get(Registration.PART_MATERIAL.get())));
        }
        for (PartType part : PartType.values()) {
            for (ToolMaterial material : Materials.all()) {
                // Only material and part pairs where the material supports the part's role get an
                // index entry.
                if (material.supports(part.role)) registry.addEmiStack(EmiStack.of(PartItem.create(part, material)));
            }
        }
        // Displays are built from the client's current level.
        var recipes = ViewerRecipes.build(Minecraft.getInstance().level);
        registeredCount = recipes.size();
        for (var recipe : recipes) registry.addRecipe(new Recipe(recipe));
        LoggerFactory.getLogger("WT Workshop").info("Registered {} native EMI workshop recipes", registeredCount);
    }
    /**
     * A molten slot takes precedence over items. Otherwise each item is copied at count 1 and the
     * ingredient amount is the first item's count, or 1 for an empty list; e.g. two stacks of 3
     * become two count-1 stacks with amount 3.
     */
    public static EmiIngredient ingredient(ViewerRecipes.Slot slot) {
        if (slot.molten() != null) return new MoltenEmiStack(slot.molten().molten(), slot.molten().amount());
        return EmiIngredient.of(slot.items().stream().map(item -> EmiStack.of(item.copyWithCount(1))).toList(),
                slot.items().isEmpty() ? 1 : slot.items().getFirst().getCount());
    }

    public static final class Recipe extends BasicEmiRecipe {
        private final ViewerRecipes.Display recipe;
        public Recipe(ViewerRecipes.Display recipe) {
            super(CATEGORIES.get(recipe.kind()), recipe.id(), ViewerDrawing.WIDTH, ViewerDrawing.height(recipe.kind()));
            this.recipe = recipe;
            for (var slot : recipe.inputs()) inputs.add(ingredient(slot));
            for (var slot : recipe.catalysts()) catalysts.add(ingredient(slot));
            // Only the first item of an item output is shown.
            outputs.add(recipe.output().molten() != null
                    ? new MoltenEmiStack(recipe.output().molten().molten(), recipe.output().molten().amount())
                    : EmiStack.of(recipe.output().items().getFirst()));
        }
        // Modifier recipes are kept out of the recipe tree.
        @Override public boolean supportsRecipeTree() { return recipe.kind() != ViewerRecipes.Kind.MODIFIERS; }
        @Override
        public void addWidgets(WidgetHolder widgets) {
            // One drawable spans the whole recipe area: the background is drawn first, then the
            // notes on top.
            widgets.addDrawable(0, 0, width, height, (g, mx, my, delta) -> {
                ViewerDrawing.background(g, height);
                ViewerDrawing.notes(g, recipe);
            });
            // i is shared by both loops so catalysts continue the grid after the inputs: four
            // columns, 23 px apart from (3,3); e.g. the fifth slot (i=4) lands at x=3, y=26.
            int i = 0;
            for (EmiIngredient input : inputs) widgets.addSlot(input, 3 + (i % 4) * 23, 3 + (i++ / 4) * 23);
            for (EmiIngredient catalyst : catalysts)
                widgets.addSlot(catalyst, 3 + (i % 4) * 23, 3 + (i++ / 4) * 23).catalyst(true)
                        .appendTooltip(Component.translatable("viewer.wt_workshop.reusable"));
            // The output sits at a fixed spot to the right of the grid and is tied to this recipe.
            widgets.addSlot(outputs.getFirst(), 151, 3).recipeContext(this);
        }
    }

    /**
     * Identity is the molten id; the amount lives in EmiStack's inherited amount field and is cast
     * to int for tooltips and drawing.
     */
    public static final class MoltenEmiStack extends EmiStack {
        private final String molten;
        public MoltenEmiStack(String molten, long amount) { this.molten = molten; this.amount = amount; }
        /**
         * The copy keeps chance and comparison as well as id and amount.
         */
        @Override public EmiStack copy() { return new MoltenEmiStack(molten, amount).setChance(chance).comparison(comparison); }
        /**
         * An amount of zero or less, or an id that Molten.get cannot resolve, counts as empty.
         */
        @Override public boolean isEmpty() { return amount <= 0 || Molten.get(molten) == null; }
        @Override public DataComponentPatch getComponentChanges() { return DataComponentPatch.EMPTY; }
        @Override public Object getKey() { return Molten.get(molten); }
        @Override public ResourceLocation getId() { return ResourceLocation.fromNamespaceAndPath("wt_workshop", "molten/" + molten); }
        @Override public Component getName() { return Molten.get(molten).displayName(); }
        @Override public List<Component> getTooltipText() { return ViewerDrawing.tooltip(new MoltenStack(molten, (int) amount)); }
        @Override public void render(GuiGraphics graphics, int x, int y, float delta, int flags) {
            // Drawn only when EMI asks for the icon layer.
            if ((flags & RENDER_ICON) != 0) ViewerDrawing.molten(graphics, x, y, new MoltenStack(molten, (int) amount));
        }
    }

    /**
     * deserialize requires "molten" and defaults "amount" to Molten.INGOT. A missing key or a
     * wrong type raises a RuntimeException, which yields EmiStack.EMPTY, as do an unknown id or an
     * amount of zero or less.
     */
    private static final class Serializer implements EmiIngredientSerializer<MoltenEmiStack> {
        @Override public String getType() { return "wt_workshop:molten"; }
        @Override public EmiIngredient deserialize(JsonElement json) {
            try {
                JsonObject object = json.getAsJsonObject();
                String id = object.get("molten").getAsString();
                long amount = object.has("amount") ? object.get("amount").getAsLong() : Molten.INGOT;
                return Molten.get(id) != null && amount > 0 ? new MoltenEmiStack(id, amount) : EmiStack.EMPTY;
            } catch (RuntimeException malformed) { return EmiStack.EMPTY; }
        }
        /**
         * Writes the same keys deserialize reads back, plus the type id.
         */
        @Override public JsonElement serialize(MoltenEmiStack stack) {
            JsonObject object = new JsonObject();
            object.addProperty("type", getType());
            object.addProperty("molten", stack.molten);
            object.addProperty("amount", stack.getAmount());
            return object;
        }
    }
}
