// Stand-in for NeoForge's RangedWrapper: exposes a slot range [min, max) of another handler as slots 0..
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class RangedWrapper implements IItemHandlerModifiable {
    private final IItemHandlerModifiable inner;
    private final int min;
    private final int max;

    public RangedWrapper(IItemHandlerModifiable inner, int minSlot, int maxSlotExclusive) {
        this.inner = inner;
        this.min = minSlot;
        this.max = maxSlotExclusive;
    }

    @Override
    public int getSlots() {
        return max - min;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return in(slot) ? inner.getStackInSlot(slot + min) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        return in(slot) ? inner.insertItem(slot + min, stack, simulate) : stack;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        return in(slot) ? inner.extractItem(slot + min, amount, simulate) : ItemStack.EMPTY;
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        if (in(slot)) inner.setStackInSlot(slot + min, stack);
    }

    @Override
    public int getSlotLimit(int slot) {
        return in(slot) ? inner.getSlotLimit(slot + min) : 0;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return in(slot) && inner.isItemValid(slot + min, stack);
    }

    private boolean in(int slot) {
        return slot >= 0 && slot < getSlots();
    }
}
