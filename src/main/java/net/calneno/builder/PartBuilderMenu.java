package net.calneno.builder;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.calneno.Registration;
import net.calneno.part.PartType;
import net.calneno.part.PatternItem;

/**
 * The Part Builder's container: two input slots on the left (pattern, material) and a result slot on the
 * right. The result comes from pattern + material directly: a pattern is cast from its material, a blank
 * pattern is carved against the part type the player selected. Taking the result consumes the inputs'
 * costs.
 */
public class PartBuilderMenu extends AbstractContainerMenu {

    /** Result slot index. */
    public static final int OUTPUT = 0;
    /** Pattern/blank slot index. */
    public static final int PATTERN = 1;
    /** Material slot index. */
    public static final int MATERIAL = 2;
    /** First player-inventory slot index (inventory + hotbar are contiguous after the container slots). */
    public static final int FIRST_INVENTORY = 3;
    /**
     * Exclusive end of the player slots: 3 container slots + 27 inventory + 9 hotbar = 39.
     */
    public static final int END = 39;

    private final Player player;
    private final ContainerLevelAccess access;
    /**
     * Holds the index of the selected PartType; -1 means none chosen.
     */
    private final DataSlot selected = DataSlot.standalone();
    /** True while a take consumes the inputs, so that isn't mistaken for a user edit. */
    private boolean consuming;

    /**
     * Any edit to the pattern or material goes through setChanged, so the result is re-derived
     * from it.
     */
    private final SimpleContainer inputs = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            super.setChanged();
            PartBuilderMenu.this.slotsChanged(this);
        }
    };
    private final SimpleContainer output = new SimpleContainer(1);

    /** Client-side constructor. */
    public PartBuilderMenu(int id, Inventory inventory) {
        this(id, inventory, ContainerLevelAccess.NULL);
    }

    public PartBuilderMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(Registration.PART_BUILDER_MENU.get(), id);
        this.player = inventory.player;
        this.access = access;
        // Set before addDataSlot so the first sync already sends "nothing selected".
        selected.set(-1);
        addDataSlot(selected); // the selection syncs to the client for the preview

        // The result slot only shows what compute() produces; players can never place into it.
        addSlot(new Slot(output, 0, 143, 57) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            /**
             * Only pickable when the server still computes the same result from the current inputs,
             * so the consumption on take is guaranteed to match.
             */
            @Override
            public boolean mayPickup(Player viewer) {
                // On the server, the result is compared against a fresh compute, so a result left
                // from older inputs cannot be taken.
                if (output.isEmpty()) return false;
                if (viewer.level().isClientSide()) return true; // the authoritative decision is the server's
                PartBuilderLogic.Outcome now = PartBuilderMenu.this.compute();
                return now.success() && ItemStack.isSameItemSameComponents(now.result(), getItem());
            }

            @Override
            public void onTake(Player viewer, ItemStack stack) {
                // Must run before the inputs are removed; afterwards the costs would be computed
                // from what is left.
                PartBuilderLogic.Outcome outcome = PartBuilderMenu.this.compute();
                // removeItem marks the container changed, which would call slotsChanged mid-take.
                // The finally block clears the flag even if a removal throws.
                consuming = true;
                try {
                    if (outcome.patternCost() > 0) inputs.removeItem(0, outcome.patternCost());
                    if (outcome.materialCost() > 0) inputs.removeItem(1, outcome.materialCost());
                } finally {
                    consuming = false;
                }
                // Re-derive the result from what is left.
                slotsChanged(inputs);
                super.onTake(viewer, stack);
            }
        });
        addSlot(new Slot(inputs, 0, 25, 57) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Patterns and blanks may go only into the pattern slot; the material slot below
                // rejects exactly these.
                return stack.getItem() instanceof PatternItem || stack.is(Registration.BLANK_PATTERN.get());
            }
        });
        addSlot(new Slot(inputs, 1, 81, 57) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return !(stack.getItem() instanceof PatternItem) && !stack.is(Registration.BLANK_PATTERN.get());
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Container indices 9..35 are the main inventory rows; 0..8 are the hotbar, drawn
                // below them.
                addSlot(new Slot(inventory, col + row * 9 + 9, 10 + col * 18, 140 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 10 + col * 18, 198));
        }
    }

    /** The outcome of the current inputs — shared with the result slot and the screen preview. */
    public PartBuilderLogic.Outcome compute() {
        return PartBuilderLogic.compute(inputs.getItem(0), inputs.getItem(1),
                selected.get(), player.level());
    }

    public Player player() {
        return player;
    }

    public ItemStack pattern() {
        return inputs.getItem(0);
    }

    public ItemStack material() {
        return inputs.getItem(1);
    }

    public int selected() {
        return selected.get();
    }

    /**
     * True only while a blank is in the pattern slot; the screen uses it to switch to the part
     * type grid.
     */
    public boolean carving() {
        return pattern().is(Registration.BLANK_PATTERN.get());
    }

    /** Selects the part type to carve. */
    @Override
    public boolean clickMenuButton(Player viewer, int id) {
        // Indices outside PartType are rejected, so the selection stays -1 or a valid index.
        if (id < 0 || id >= PartType.values().length) return false;
        selected.set(id);
        slotsChanged(inputs);
        return true;
    }

    /**
     * The client never derives the result; the server fills the output slot and broadcastChanges
     * sends it across.
     */
    @Override
    public void slotsChanged(Container container) {
        // Removing the inputs for consumption must not re-derive anything; the take itself is the change.
        if (consuming || player.level().isClientSide()) return;
        output.setItem(0, compute().result());
        broadcastChanges();
    }

    @Override
    public boolean stillValid(Player viewer) {
        return stillValid(access, viewer, Registration.PART_BUILDER.get());
    }

    @Override
    public void removed(Player viewer) {
        super.removed(viewer);
        // The inputs go back to the player on close. The result is only derived, so it is dropped.
        // With ContainerLevelAccess.NULL this does nothing.
        access.execute((level, pos) -> clearContainer(viewer, inputs));
    }

    /** Pick-all must not pull from the result slot. */
    @Override
    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        return slot.container != output && super.canTakeItemForPickAll(stack, slot);
    }

    @Override
    public ItemStack quickMoveStack(Player viewer, int index) {
        // Indices can come from the client, so they are bounds-checked first.
        if (index < 0 || index >= slots.size()) return ItemStack.EMPTY;
        Slot slot = slots.get(index);
        // mayPickup also guards shift-clicks on the result, so a stale result cannot be moved.
        if (!slot.hasItem() || !slot.mayPickup(viewer)) return ItemStack.EMPTY;

        ItemStack current = slot.getItem();
        ItemStack copy = current.copy();
        // Container slots move into the player slots from the end (reverse fill), so the hotbar
        // fills first.
        if (index < FIRST_INVENTORY) {
            // Result or inputs: move it into the player inventory.
            if (!moveItemStackTo(current, FIRST_INVENTORY, END, true)) return ItemStack.EMPTY;
        } else if (slots.get(PATTERN).mayPlace(current)) {
            // The range end is exclusive, so only the pattern slot is targeted; other items go to
            // the material slot.
            if (!moveItemStackTo(current, PATTERN, MATERIAL, false)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(current, MATERIAL, FIRST_INVENTORY, false)) {
            return ItemStack.EMPTY;
        }

        if (current.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        // Nothing moved: returning EMPTY tells the caller the shift-click had no effect.
        if (current.getCount() == copy.getCount()) return ItemStack.EMPTY;
        // onTake is what consumes the inputs; shift-click has to pay the same price as a normal take.
        slot.onTake(viewer, copy);
        return copy;
    }
}
