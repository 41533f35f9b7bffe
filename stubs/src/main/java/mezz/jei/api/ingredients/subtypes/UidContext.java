// Stand-in for JEI's UidContext: what a unique id or subtype is asked for.
package mezz.jei.api.ingredients.subtypes;

public enum UidContext {
    Ingredient, Recipe
}
