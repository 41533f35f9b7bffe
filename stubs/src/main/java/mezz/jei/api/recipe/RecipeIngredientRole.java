// Stand-in for JEI's RecipeIngredientRole: what a slot holds in a recipe.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT, OUTPUT, CATALYST
}
