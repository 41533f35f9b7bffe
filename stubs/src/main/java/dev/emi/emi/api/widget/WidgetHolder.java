// Stand-in for EMI's WidgetHolder: collects a recipe's widgets so the host can paint its panel.
package dev.emi.emi.api.widget;

import java.util.ArrayList;
import java.util.List;

import dev.emi.emi.api.stack.EmiIngredient;
import net.minecraft.client.gui.GuiGraphics;

public class WidgetHolder {
    public final int width, height;
    public final List<Widget> widgets = new ArrayList<>();

    public WidgetHolder(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public <T extends Widget> T add(T widget) {
        widgets.add(widget);
        return widget;
    }

    public DrawableWidget addDrawable(int x, int y, int width, int height, DrawableWidget.DrawableWidgetConsumer consumer) {
        return add(new DrawableWidget(x, y, width, height, consumer));
    }

    public SlotWidget addSlot(EmiIngredient stack, int x, int y) {
        return add(new SlotWidget(stack, x, y));
    }

    /** Paints every widget in the order added. */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        for (Widget widget : widgets) widget.render(graphics, mouseX, mouseY, delta);
    }
}
