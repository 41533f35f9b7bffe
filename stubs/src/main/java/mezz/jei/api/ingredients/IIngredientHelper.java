// Stand-in for JEI's IIngredientHelper: how JEI names, copies and checks a custom ingredient.
package mezz.jei.api.ingredients;

import mezz.jei.api.ingredients.subtypes.UidContext;
import net.minecraft.resources.ResourceLocation;

public interface IIngredientHelper<V> {
    IIngredientType<V> getIngredientType();

    String getDisplayName(V ingredient);

    String getUniqueId(V ingredient, UidContext context);

    ResourceLocation getResourceLocation(V ingredient);

    V copyIngredient(V ingredient);

    /**
     * Abstract here; in JEI it defaults to returning the ingredient unchanged.
     */
    V normalizeIngredient(V ingredient);

    long getAmount(V ingredient);

    V copyWithAmount(V ingredient, long amount);

    boolean isValidIngredient(V ingredient);

    String getErrorInfo(V ingredient);
}
