// Stand-in for JEI's IRecipeSlotBuilder: fills one slot of a recipe layout.
package mezz.jei.api.gui.builder;

import java.util.List;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotBuilder {
    <T> IRecipeSlotBuilder addIngredient(IIngredientType<T> type, T ingredient);

    IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks);

    IRecipeSlotBuilder setStandardSlotBackground();

    IRecipeSlotBuilder setOutputSlotBackground();

    IRecipeSlotBuilder addTooltipCallback(TooltipCallback callback);

    /** Adds lines to the slot's tooltip. */
    @FunctionalInterface
    interface TooltipCallback {
        void onTooltip(IRecipeSlotsView view, List<Component> tooltip);
    }
}
