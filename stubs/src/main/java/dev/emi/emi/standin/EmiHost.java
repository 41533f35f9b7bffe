// Stand-in for EMI itself: finds the mod's @EmiEntrypoint, calls initialize then register, keeps what
// was registered, reads and writes ingredients as JSON and paints a recipe's panel.
package dev.emi.emi.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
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
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.fml.ModList;

public final class EmiHost implements EmiRegistry {
    public final List<EmiPlugin> plugins = new ArrayList<>();
    public final Map<Class<?>, EmiIngredientSerializer<?>> serializers = new LinkedHashMap<>();
    public final List<EmiRecipeCategory> categories = new ArrayList<>();
    public final Map<EmiRecipeCategory, List<EmiIngredient>> workstations = new LinkedHashMap<>();
    public final List<EmiStack> stacks = new ArrayList<>();
    public final Map<Object, Comparison> comparisons = new LinkedHashMap<>();
    public final List<BasicEmiRecipe> recipes = new ArrayList<>();

    /** Marks EMI present (or not) in ModList; call before JeiHost.load when both are wanted. */
    public static void present(boolean present) {
        ModList.setLoaded("emi", present);
    }

    /** Boots the game, marks EMI loaded, then runs every plugin's initialize and after that every register. */
    public static EmiHost load() throws ReflectiveOperationException {
        standin.Host.boot();
        present(true);
        EmiHost host = new EmiHost();
        for (Class<?> type : standin.Host.modClasses()) {
            if (type.isAnnotationPresent(EmiEntrypoint.class)) {
                host.plugins.add((EmiPlugin) type.getDeclaredConstructor().newInstance());
            }
        }
        EmiInitRegistry init = new EmiInitRegistry() {
            @Override
            public <T extends EmiIngredient> void addIngredientSerializer(Class<T> type, EmiIngredientSerializer<T> serializer) {
                host.serializers.put(type, serializer);
            }
        };
        for (EmiPlugin plugin : host.plugins) plugin.initialize(init);
        for (EmiPlugin plugin : host.plugins) plugin.register(host);
        return host;
    }

    @Override
    public void addCategory(EmiRecipeCategory category) {
        categories.add(category);
    }

    @Override
    public void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation) {
        known(category);
        workstations.computeIfAbsent(category, c -> new ArrayList<>()).add(workstation);
    }

    @Override
    public void addEmiStack(EmiStack stack) {
        stacks.add(stack);
    }

    @Override
    public void setDefaultComparison(Object key, Comparison comparison) {
        comparisons.put(key, comparison);
    }

    @Override
    public void addRecipe(BasicEmiRecipe recipe) {
        known(recipe.getCategory());
        recipes.add(recipe);
    }

    private void known(EmiRecipeCategory category) {
        if (!categories.contains(category)) throw new IllegalArgumentException("Unregistered category " + category);
    }

    /** Whether EMI takes two stacks as the same: by the comparison set for their key, else the stack's own. */
    public boolean same(EmiStack a, EmiStack b) {
        return comparisons.getOrDefault(a.getKey(), a.getComparison()).areEqual(a, b);
    }

    /** Writes an ingredient through the serializer registered for its class. */
    @SuppressWarnings("unchecked")
    public JsonElement serialize(EmiIngredient ingredient) {
        var serializer = (EmiIngredientSerializer<EmiIngredient>) serializers.get(ingredient.getClass());
        if (serializer == null) throw new IllegalArgumentException("No serializer for " + ingredient.getClass());
        return serializer.serialize(ingredient);
    }

    /** Reads an ingredient through the serializer named by its "type"; anything unreadable is EMPTY. */
    public EmiIngredient deserialize(JsonElement json) {
        try {
            String type = json.getAsJsonObject().get("type").getAsString();
            for (EmiIngredientSerializer<?> serializer : serializers.values()) {
                if (serializer.getType().equals(type)) return serializer.deserialize(json);
            }
        } catch (RuntimeException malformed) {
            // falls through to EMPTY
        }
        return EmiStack.EMPTY;
    }

    /** Builds a recipe's widgets and paints them at (x, y); returns them so their places can be read. */
    public WidgetHolder draw(BasicEmiRecipe recipe, GuiGraphics g, int x, int y) {
        WidgetHolder widgets = new WidgetHolder(recipe.getDisplayWidth(), recipe.getDisplayHeight());
        recipe.addWidgets(widgets);
        g.pose().pushPose();
        g.pose().translate(x, y, 0);
        widgets.render(g, -1, -1, 0);
        g.pose().popPose();
        return widgets;
    }
}
