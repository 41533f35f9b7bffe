// Stand-in for EMI's Widget: one piece of a recipe's panel.
package dev.emi.emi.api.widget;

import net.minecraft.client.gui.GuiGraphics;

public abstract class Widget {
    public abstract void render(GuiGraphics graphics, int mouseX, int mouseY, float delta);
}
