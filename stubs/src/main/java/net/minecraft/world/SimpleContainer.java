// Stand-in for Minecraft 1.21.1's SimpleContainer: a plain array-backed Container.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    /**
     * A bad slot throws here, while vanilla returns the empty stack.
     */
    @Override
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        ItemStack taken = getItem(slot).split(count);
        if (!taken.isEmpty()) setChanged();
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack old = items[slot];
        items[slot] = ItemStack.EMPTY;
        return old;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
        stack.limitSize(getMaxStackSize(stack));
        setChanged();
    }

    /**
     * Notifies no listeners here, unlike vanilla SimpleContainer.
     */
    @Override
    public void setChanged() {
    }
}
