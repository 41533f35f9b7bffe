// Stand-in for EMI's EmiStack: one stack (an item stack here, or a plugin's own kind) with an amount.
package dev.emi.emi.api.stack;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public abstract class EmiStack implements EmiIngredient {
    public static final EmiStack EMPTY = new Item(ItemStack.EMPTY);

    protected long amount = 1;
    protected float chance = 1;
    protected Comparison comparison = Comparison.DEFAULT;

    public static EmiStack of(ItemStack stack) {
        return stack.isEmpty() ? EMPTY : new Item(stack.copy());
    }

    public abstract EmiStack copy();

    public abstract DataComponentPatch getComponentChanges();

    /** What stacks of one kind share, e.g. the Item. */
    public abstract Object getKey();

    public abstract ResourceLocation getId();

    public abstract Component getName();

    public abstract List<Component> getTooltipText();

    public ItemStack getItemStack() {
        return ItemStack.EMPTY;
    }

    @Override
    public List<EmiStack> getEmiStacks() {
        return List.of(this);
    }

    @Override
    public long getAmount() {
        return amount;
    }

    public EmiStack setAmount(long amount) {
        this.amount = amount;
        return this;
    }

    public EmiStack setChance(float chance) {
        this.chance = chance;
        return this;
    }

    public EmiStack comparison(Comparison comparison) {
        this.comparison = comparison;
        return this;
    }

    public Comparison getComparison() {
        return comparison;
    }

    /** An item stack; the amount is its count. */
    private static final class Item extends EmiStack {
        private final ItemStack stack;

        Item(ItemStack stack) {
            this.stack = stack;
            amount = stack.getCount();
        }

        @Override public EmiStack copy() { return new Item(stack).setAmount(amount).setChance(chance).comparison(comparison); }
        @Override public boolean isEmpty() { return stack.isEmpty() || amount <= 0; }
        @Override public DataComponentPatch getComponentChanges() { return stack.getComponentsPatch(); }
        @Override public Object getKey() { return stack.getItem(); }
        @Override public ResourceLocation getId() { return BuiltInRegistries.ITEM.getKey(stack.getItem()); }
        @Override public Component getName() { return stack.getHoverName(); }
        /**
         * Only the name, where EMI's item stack lists the item's full tooltip lines.
         */
        @Override public List<Component> getTooltipText() { return List.of(getName()); }
        @Override public ItemStack getItemStack() { return stack.copyWithCount((int) amount); }

        @Override
        public void render(GuiGraphics graphics, int x, int y, float delta, int flags) {
            // Only the icon flag is honoured here; EMI's item stack also draws its amount and
            // other parts when their flags are set.
            if ((flags & RENDER_ICON) != 0) graphics.renderItem(stack, x, y);
        }
    }
}
