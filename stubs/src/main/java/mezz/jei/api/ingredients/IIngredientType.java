// Stand-in for JEI's IIngredientType: an ingredient kind, keyed on its class.
package mezz.jei.api.ingredients;

@FunctionalInterface
public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
