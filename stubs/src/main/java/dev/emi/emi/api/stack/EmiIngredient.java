// Stand-in for EMI's EmiIngredient: one or more stacks that fit a slot, with an amount.
package dev.emi.emi.api.stack;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

public interface EmiIngredient {
    /** render flag: draw the stack's icon. */
    int RENDER_ICON = 1;

    List<EmiStack> getEmiStacks();

    long getAmount();

    boolean isEmpty();

    void render(GuiGraphics graphics, int x, int y, float delta, int flags);

    /** Alternatives sharing one amount; none gives EMPTY, one gives that stack itself. */
    static EmiIngredient of(List<? extends EmiIngredient> list, long amount) {
        List<EmiStack> stacks = list.stream().flatMap(i -> i.getEmiStacks().stream())
                .filter(s -> !s.isEmpty()).map(s -> s.copy().setAmount(amount)).toList();
        if (stacks.isEmpty()) return EmiStack.EMPTY;
        return stacks.size() == 1 ? stacks.getFirst() : new Alternatives(stacks, amount);
    }

    /** Several stacks of which any one fits; the first one is drawn. */
    record Alternatives(List<EmiStack> getEmiStacks, long getAmount) implements EmiIngredient {
        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void render(GuiGraphics graphics, int x, int y, float delta, int flags) {
            getEmiStacks.getFirst().render(graphics, x, y, delta, flags);
        }
    }
}
