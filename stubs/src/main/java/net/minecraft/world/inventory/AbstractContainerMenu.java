// Stand-in for Minecraft 1.21.1's AbstractContainerMenu: slots, the carried stack and a player's clicks.
package net.minecraft.world.inventory;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    /** Nothing is synced: the screen reads this same menu. */
    protected DataSlot addDataSlot(DataSlot slot) {
        return slot;
    }

    /**
     * Registers nothing; in the game each index of the data becomes a tracked data slot whose
     * value is synced to the client.
     */
    protected void addDataSlots(ContainerData data) {
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        return true;
    }

    /**
     * Does nothing here; in the game a container change calls broadcastChanges.
     */
    public void slotsChanged(Container container) {
    }

    /**
     * Empty here; in the game it sends changed slots, the carried stack and data slots to the
     * menu's listeners.
     */
    public void broadcastChanges() {
    }

    /** Within 8 blocks of a block that is still the menu's block. */
    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((Level level, BlockPos pos) -> level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    /** Closing gives the carried stack back to the player. */
    public void removed(Player player) {
        if (!carried.isEmpty()) player.getInventory().placeItemBackInInventory(carried);
        carried = ItemStack.EMPTY;
    }

    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++)
            player.getInventory().placeItemBackInInventory(container.removeItemNoUpdate(i));
    }

    /** A click on a slot: button 0 is left, 1 right. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // There is no case for the outside-click id -999, which in the game drops the carried
        // stack, so a negative id throws from the slot list.
        Slot slot = slots.get(slotId);
        if (type == ClickType.PICKUP) {
            pickup(slot, button, player);
        } else if (slot.mayPickup(player)) {
            // Shift-click repeats while the slot refills with the same item, as a result slot does.
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && slot.getItem().is(moved.getItem())) moved = quickMoveStack(player, slotId);
        }
    }

    private void pickup(Slot slot, int button, Player player) {
        ItemStack here = slot.getItem();
        if (here.isEmpty()) {
            carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                slot.tryRemove(button == 0 ? here.getCount() : (here.getCount() + 1) / 2, Integer.MAX_VALUE, player).ifPresent(taken -> {
                    carried = taken;
                    slot.onTake(player, taken);
                });
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(here, carried)) {
                    carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    slot.setByPlayer(carried);
                    carried = here;
                }
            } else if (ItemStack.isSameItemSameComponents(here, carried)) {
                // A take-only slot (a result) adds onto the carried stack while it fits.
                carried.grow(slot.safeTake(here.getCount(), carried.getMaxStackSize() - carried.getCount(), player).getCount());
            }
        }
        slot.setChanged();
    }

    /** Moves the stack into slots [start, end): first onto equal stacks, then into an empty slot. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = stack.isStackable() ? 0 : 1; pass < 2; pass++) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack here = slot.getItem();
                if (pass == 0 && ItemStack.isSameItemSameComponents(here, stack) && !here.isEmpty()) {
                    int n = Math.min(stack.getCount(), slot.getMaxStackSize(here) - here.getCount());
                    if (n <= 0) continue;
                    stack.shrink(n);
                    here.grow(n);
                    slot.setChanged();
                    moved = true;
                } else if (pass == 1 && here.isEmpty() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    return true;
                }
            }
        }
        return moved;
    }
}
