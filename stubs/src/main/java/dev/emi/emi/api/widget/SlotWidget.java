// Stand-in for EMI's SlotWidget: an 18 px slot showing an ingredient, with extra tooltip lines.
package dev.emi.emi.api.widget;

import java.util.ArrayList;
import java.util.List;

import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class SlotWidget extends Widget {
    public final EmiIngredient stack;
    public final int x, y;
    public boolean catalyst;
    public BasicEmiRecipe recipe;
    public final List<Component> extraTooltip = new ArrayList<>();

    public SlotWidget(EmiIngredient stack, int x, int y) {
        this.stack = stack;
        this.x = x;
        this.y = y;
    }

    public SlotWidget catalyst(boolean catalyst) {
        this.catalyst = catalyst;
        return this;
    }

    public SlotWidget appendTooltip(Component line) {
        extraTooltip.add(line);
        return this;
    }

    /** Marks the slot as this recipe's output. */
    public SlotWidget recipeContext(BasicEmiRecipe recipe) {
        this.recipe = recipe;
        return this;
    }

    /** The first stack's lines, then the appended ones. */
    public List<Component> getTooltip() {
        List<Component> lines = new ArrayList<>();
        if (!stack.isEmpty()) lines.addAll(stack.getEmiStacks().getFirst().getTooltipText());
        lines.addAll(extraTooltip);
        return lines;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(x, y, x + 18, y + 18, 0xFF373737);
        graphics.fill(x + 1, y + 1, x + 18, y + 18, 0xFFFFFFFF);
        graphics.fill(x + 1, y + 1, x + 17, y + 17, 0xFF8B8B8B);
        // A catalyst keeps a small green mark in its corner.
        if (catalyst) graphics.fill(x + 1, y + 1, x + 4, y + 4, 0xFF3FBF3F);
        stack.render(graphics, x + 1, y + 1, delta, EmiIngredient.RENDER_ICON);
    }
}
