// Stand-in for NeoForge's SlotItemHandler: a menu slot backed by an item handler slot instead of a container.
package net.neoforged.neoforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final IItemHandler handler;
    private final int handlerSlot;

    public SlotItemHandler(IItemHandler handler, int index, int x, int y) {
        super(new SimpleContainer(0), index, x, y);
        this.handler = handler;
        this.handlerSlot = index;
    }

    @Override
    public ItemStack getItem() {
        return handler.getStackInSlot(handlerSlot);
    }

    @Override
    public void set(ItemStack stack) {
        ((IItemHandlerModifiable) handler).setStackInSlot(handlerSlot, stack);
        setChanged();
    }

    @Override
    public void setChanged() {}

    @Override
    public boolean mayPlace(ItemStack stack) {
        return !stack.isEmpty() && handler.isItemValid(handlerSlot, stack);
    }

    @Override
    public int getMaxStackSize() {
        return handler.getSlotLimit(handlerSlot);
    }

    /**
     * NeoForge works this out by simulating the insert of a full stack into the handler; here only
     * the two limits count.
     */
    @Override
    public int getMaxStackSize(ItemStack stack) {
        return Math.min(getMaxStackSize(), stack.getMaxStackSize());
    }

    @Override
    public boolean mayPickup(Player player) {
        return !handler.extractItem(handlerSlot, 1, true).isEmpty();
    }

    @Override
    public ItemStack remove(int amount) {
        return handler.extractItem(handlerSlot, amount, false);
    }
}
