// Stand-in for EMI's EmiRegistry: categories, workstations, listed stacks, comparisons and recipes.
package dev.emi.emi.api;

import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.Comparison;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

public interface EmiRegistry {
    void addCategory(EmiRecipeCategory category);

    void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation);

    void addEmiStack(EmiStack stack);

    /** key is what a stack's getKey gives, e.g. its Item. */
    void setDefaultComparison(Object key, Comparison comparison);

    void addRecipe(BasicEmiRecipe recipe);
}
