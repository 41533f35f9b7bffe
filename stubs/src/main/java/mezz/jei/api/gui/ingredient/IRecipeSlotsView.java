// Stand-in for JEI's IRecipeSlotsView: the laid-out slots handed to a category's draw.
package mezz.jei.api.gui.ingredient;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeSlotBuilder;

public interface IRecipeSlotsView {
    List<? extends IRecipeSlotBuilder> getSlots();
}
