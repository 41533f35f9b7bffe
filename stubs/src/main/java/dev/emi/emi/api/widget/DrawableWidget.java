// Stand-in for EMI's DrawableWidget: runs a plugin's drawing code at its place in the panel.
package dev.emi.emi.api.widget;

import net.minecraft.client.gui.GuiGraphics;

public class DrawableWidget extends Widget {
    public final int x, y, width, height;
    private final DrawableWidgetConsumer consumer;

    public DrawableWidget(int x, int y, int width, int height, DrawableWidgetConsumer consumer) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.consumer = consumer;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        graphics.pose().pushPose();
        graphics.pose().translate(x, y, 0);
        consumer.render(graphics, mouseX - x, mouseY - y, delta);
        graphics.pose().popPose();
    }

    @FunctionalInterface
    public interface DrawableWidgetConsumer {
        void render(GuiGraphics graphics, int mouseX, int mouseY, float delta);
    }
}
