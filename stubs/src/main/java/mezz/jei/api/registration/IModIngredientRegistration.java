// Stand-in for JEI's IModIngredientRegistration: adds a custom ingredient type with its entries.
package mezz.jei.api.registration;

import java.util.Collection;

import com.mojang.serialization.Codec;
import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.ingredients.IIngredientType;

public interface IModIngredientRegistration {
    /** The overload taking a codec; the older one passes none. */
    <V> void register(IIngredientType<V> type, Collection<V> entries, IIngredientHelper<V> helper,
            IIngredientRenderer<V> renderer, Codec<V> codec);

    default <V> void register(IIngredientType<V> type, Collection<V> entries, IIngredientHelper<V> helper,
            IIngredientRenderer<V> renderer) {
        register(type, entries, helper, renderer, null);
    }
}
