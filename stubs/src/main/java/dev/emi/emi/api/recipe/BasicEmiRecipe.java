// Stand-in for EMI's BasicEmiRecipe: a recipe with its category, id, size, slots' contents and widgets.
package dev.emi.emi.api.recipe;

import java.util.ArrayList;
import java.util.List;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;
import net.minecraft.resources.ResourceLocation;

public abstract class BasicEmiRecipe {
    protected final EmiRecipeCategory category;
    protected final ResourceLocation id;
    protected final int width, height;
    /**
     * EMI's BasicEmiRecipe returns these lists from getInputs, getCatalysts and getOutputs; this
     * stub has no such methods.
     */
    protected final List<EmiIngredient> inputs = new ArrayList<>();
    protected final List<EmiIngredient> catalysts = new ArrayList<>();
    protected final List<EmiStack> outputs = new ArrayList<>();

    public BasicEmiRecipe(EmiRecipeCategory category, ResourceLocation id, int width, int height) {
        this.category = category;
        this.id = id;
        this.width = width;
        this.height = height;
    }

    public EmiRecipeCategory getCategory() { return category; }
    public ResourceLocation getId() { return id; }
    public int getDisplayWidth() { return width; }
    public int getDisplayHeight() { return height; }
    public boolean supportsRecipeTree() {
        return true;
    }

    public abstract void addWidgets(WidgetHolder widgets);
}
