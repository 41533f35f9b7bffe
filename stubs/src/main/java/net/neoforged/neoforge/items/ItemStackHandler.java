// Stand-in for NeoForge's ItemStackHandler: an array of stacks with insert/extract rules, limits and NBT saving.
package net.neoforged.neoforge.items;

import java.util.Arrays;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandlerModifiable {
    /**
     * An array here; NeoForge's field is a NonNullList, so subclass code using it must match this
     * type.
     */
    protected ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    @Override
    public int getSlots() {
        return stacks.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        check(slot);
        return stacks[slot];
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        check(slot);
        stacks[slot] = stack;
        onContentsChanged(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        if (!isItemValid(slot, stack)) return stack;
        check(slot);
        ItemStack here = stacks[slot];
        int room = Math.min(getSlotLimit(slot), stack.getMaxStackSize());
        if (!here.isEmpty()) {
            if (!ItemStack.isSameItemSameComponents(here, stack)) return stack;
            room -= here.getCount();
        }
        if (room <= 0) return stack;
        int moved = Math.min(room, stack.getCount());
        if (!simulate) {
            if (here.isEmpty()) stacks[slot] = stack.copyWithCount(moved);
            else here.grow(moved);
            onContentsChanged(slot);
        }
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount <= 0) return ItemStack.EMPTY;
        check(slot);
        ItemStack here = stacks[slot];
        if (here.isEmpty()) return ItemStack.EMPTY;
        int taken = Math.min(amount, Math.min(here.getCount(), here.getMaxStackSize()));
        if (!simulate) {
            stacks[slot] = taken == here.getCount() ? ItemStack.EMPTY : here.copyWithCount(here.getCount() - taken);
            onContentsChanged(slot);
        }
        return here.copyWithCount(taken);
    }

    /** 99 is the largest stack any item allows. */
    @Override
    public int getSlotLimit(int slot) {
        return 99;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }

    /** Saves the non-empty slots as {Items: [{Slot, ...stack}], Size}. */
    public CompoundTag serializeNBT(HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (int i = 0; i < stacks.length; i++) {
            if (stacks[i].isEmpty()) continue;
            CompoundTag item = (CompoundTag) stacks[i].save(registries);
            item.putInt("Slot", i);
            list.add(item);
        }
        CompoundTag tag = new CompoundTag();
        tag.put("Items", list);
        tag.putInt("Size", stacks.length);
        return tag;
    }

    /**
     * Unlike NeoForge's, this calls no onLoad hook after reading, and no such method exists to
     * override.
     */
    public void deserializeNBT(HolderLookup.Provider registries, CompoundTag tag) {
        stacks = new ItemStack[tag.contains("Size") ? tag.getInt("Size") : stacks.length];
        Arrays.fill(stacks, ItemStack.EMPTY);
        ListTag list = tag.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag item = list.getCompound(i);
            int slot = item.getInt("Slot");
            if (slot >= 0 && slot < stacks.length) stacks[slot] = ItemStack.parseOptional(registries, item);
        }
    }

    protected void onContentsChanged(int slot) {}

    private void check(int slot) {
        // Throws IndexOutOfBoundsException; NeoForge throws a plain RuntimeException naming the
        // valid range.
        if (slot < 0 || slot >= stacks.length) throw new IndexOutOfBoundsException(slot);
    }
}
