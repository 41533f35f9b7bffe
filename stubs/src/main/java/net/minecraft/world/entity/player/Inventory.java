// Stand-in for Minecraft 1.21.1's Inventory: the player's 36 slots, 4 armour slots and off hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> items = slots(36);
    public final List<ItemStack> armor = slots(4);
    public final List<ItemStack> offhand = slots(1);
    /** The hotbar slot in the main hand (0-8). */
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    private static List<ItemStack> slots(int n) {
        ItemStack[] a = new ItemStack[n];
        Arrays.fill(a, ItemStack.EMPTY);
        return Arrays.asList(a);
    }

    /** Slot i of the whole inventory: items 0-35, armour 36-39, off hand 40. */
    private List<ItemStack> part(int i) {
        return i < 36 ? items : i < 40 ? armor : offhand;
    }

    private static int offset(int i) {
        return i < 36 ? i : i < 40 ? i - 36 : i - 40;
    }

    @Override
    public int getContainerSize() {
        return 41;
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot < 0 || slot >= 41 ? ItemStack.EMPTY : part(slot).get(offset(slot));
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        part(slot).set(offset(slot), stack);
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        ItemStack stack = getItem(slot);
        return stack.isEmpty() || count <= 0 ? ItemStack.EMPTY : stack.split(count);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void setChanged() {
    }

    public ItemStack getSelected() {
        return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY;
    }

    /** The first empty main slot, or -1. */
    /**
     * Moves as much of the stack as fits into the main slots, topping up identical stacks first;
     * the stack shrinks by what went in. True when anything went in.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack here = items.get(i);
            if (!here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                int n = Math.min(stack.getCount(), getMaxStackSize(here) - here.getCount());
                if (n > 0) {
                    here.grow(n);
                    stack.shrink(n);
                }
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++)
            if (items.get(i).isEmpty()) items.set(i, stack.split(Math.min(stack.getCount(), getMaxStackSize(stack))));
        return stack.getCount() < before;
    }

    /** Puts the stack back into the inventory; what does not fit is dropped at the player. */
    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty()) player.drop(stack, false);
    }

    /** Each stack's inventoryTick, as the player's tick runs it. */
    public void tick() {
        for (List<ItemStack> part : List.of(items, armor, offhand))
            for (int i = 0; i < part.size(); i++)
                part.get(i).inventoryTick(player.level(), player, i, part == items && i == selected);
    }
}
