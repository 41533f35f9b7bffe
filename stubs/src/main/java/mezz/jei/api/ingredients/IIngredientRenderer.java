// Stand-in for JEI's IIngredientRenderer: draws a custom ingredient at the origin and gives its tooltip.
package mezz.jei.api.ingredients;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.TooltipFlag;

public interface IIngredientRenderer<T> {
    void render(GuiGraphics graphics, T ingredient);

    List<Component> getTooltip(T ingredient, TooltipFlag flag);
}
