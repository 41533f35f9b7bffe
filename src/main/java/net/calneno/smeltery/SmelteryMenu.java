package net.calneno.smeltery;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.calneno.Registration;

import org.jetbrains.annotations.Nullable;

/**
 * The smeltery GUI's server logic: the six item slots, the tank's synced state, the fluid select and
 * dump buttons, and the quick moves between the slots and the inventory.
 */
public class SmelteryMenu extends AbstractContainerMenu {
    /** The first player-inventory slot, after the six item slots. */
    public static final int FIRST_INVENTORY = SmelteryBlockEntity.SLOTS;
    /** One past the last slot index. */
    public static final int END = FIRST_INVENTORY + 36;
    /**
     * Base of the per-fluid dump buttons. Button {@code BUTTON_DUMP + index} empties the fluid at
     * {@code index}; buttons below {@link SmelteryBlockEntity#MAX_FLUIDS} select a fluid for casting.
     */
    public static final int BUTTON_DUMP = 100;

    /**
     * Slot positions, {@code x,y} screen pixels: inputs and fuel on the left, cast and output on the
     * right.
     */
    public static final int[][] POSITIONS = {
        {20, 30}, {20, 52}, {20, 74}, {20, 108}, {142, 52}, {142, 92},
    };

    /**
     * Null on the client, where the screen reads everything through data.
     */
    @Nullable
    private final SmelteryBlockEntity be;
    private final ContainerData data;
    private final ContainerLevelAccess access;
    private final Player player;

    /** Client side: no block entity yet. */
    public SmelteryMenu(int id, Inventory inventory) {
        // Sized to DATA_SIZE so the synced values line up with the block entity's ContainerData.
        this(id, inventory, null, new SimpleContainerData(SmelteryBlockEntity.DATA_SIZE));
    }

    public SmelteryMenu(int id, Inventory inventory, @Nullable SmelteryBlockEntity be, ContainerData data) {
        super(Registration.SMELTERY_MENU.get(), id);
        this.be = be;
        this.data = data;
        this.player = inventory.player;
        this.access = be == null
                ? ContainerLevelAccess.NULL
                : ContainerLevelAccess.create(be.getLevel(), be.getBlockPos());

        IItemHandler handler = be != null
                ? be.items()
                : new ItemStackHandler(SmelteryBlockEntity.SLOTS) {
                    @Override
                    public boolean isItemValid(int slot, ItemStack stack) {
                        return SmelteryBlockEntity.validFor(slot, stack, player.level());
                    }
                };
        for (int i = 0; i < SmelteryBlockEntity.SLOTS; i++) {
            // POSITIONS is indexed by slot number, so its order must follow the slot constants.
            addSlot(new SlotItemHandler(handler, i, POSITIONS[i][0], POSITIONS[i][1]));
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory occupies player slots 9..35; the hotbar, 0..8, is added last.
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 140 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 198));
        }

        addDataSlots(data);
    }

    /** The synced value at {@code index} — the screen's view of the tank, the burn, and the fluid list. */
    public int data(int index) {
        return data.get(index);
    }

    /**
     * Buttons {@code 0..MAX_FLUIDS-1} select a fluid for casting; {@code BUTTON_DUMP + index} dumps one.
     * Without a block entity (client side) clicks are accepted and ignored.
     */
    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (be == null) {
            return true;
        }
        // Buttons 100..107 dump a fluid. Indices past the tank's size are ignored by dump.
        if (id >= BUTTON_DUMP && id < BUTTON_DUMP + SmelteryBlockEntity.MAX_FLUIDS) {
            be.dump(id - BUTTON_DUMP);
            return true;
        }
        if (id < 0 || id >= SmelteryBlockEntity.MAX_FLUIDS) {
            return false;
        }
        // Selecting 0 is a no-op because that fluid already casts.
        be.select(id);
        return true;
    }

    @Override
    public boolean stillValid(Player player) {
        // The client menu has no position to check, so it always stays open.
        return be == null || stillValid(access, player, Registration.SMELTERY.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        if (index < FIRST_INVENTORY) {
            // From the smeltery into the inventory, hotbar first.
            if (!moveItemStackTo(stack, FIRST_INVENTORY, END, true)) {
                return ItemStack.EMPTY;
            }
        } else {
            // From the inventory back in: melt inputs first, then the cast slot, then fuel.
            boolean moved = false;
            // Ranges are tried in order, and each is checked through its first slot, since every
            // slot in a range takes the same items. The output slot is never a target.
            for (int[] range : new int[][] {
                {0, SmelteryBlockEntity.INPUTS},
                {SmelteryBlockEntity.CAST, SmelteryBlockEntity.OUTPUT},
                {SmelteryBlockEntity.FUEL, SmelteryBlockEntity.FUEL + 1},
            }) {
                if (!moved && slots.get(range[0]).mayPlace(stack)) {
                    moved = moveItemStackTo(stack, range[0], range[1], false);
                }
            }
            if (!moved) {
                return ItemStack.EMPTY;
            }
        }

        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Nothing moved; returning EMPTY stops the caller from repeating the move.
        if (stack.getCount() == copy.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, copy);
        return copy;
    }
}
