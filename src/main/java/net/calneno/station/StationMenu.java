/*
 * Server-side menu for a tool station: the input slots feed StationLogic.compute, whose result is
 * shown in one output slot, followed by the 36 player inventory slots. Every change to the inputs
 * container re-runs the computation through slotsChanged. The one exception is while onTake
 * consumes inputs; the consuming flag holds recomputation back until all removals are done. Taking
 * the output checks the outcome again, removes the per-slot counts it reports and returns crafting
 * remainders. Closing the menu hands the inputs back through clearContainer.
 */
package net.calneno.station;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.calneno.Registration;
import net.calneno.tool.WorkshopMilestones;

/** Server container: one output slot, five input slots, then the player inventory. */
public class StationMenu extends AbstractContainerMenu {
	public static final int OUTPUT = 0;
	public static final int FIRST_INPUT = 1;
	public static final int FIRST_INVENTORY = 6;
	/**
	 * Exclusive end index: 6 station slots plus 27 main-inventory slots plus 9 hotbar slots gives
	 * 42.
	 */
	public static final int END = 42;
	/** Screen positions of the five inputs, followed by the output. */
	public static final int[][] POSITIONS = {{26, 49}, {78, 49}, {130, 49}, {26, 102}, {78, 102}, {148, 102}};
	private final ContainerLevelAccess access;
	private final Player player;
	/**
	 * Overriding setChanged means every change to an input, whether from a slot or from
	 * renameTool, reaches slotsChanged and refreshes the preview.
	 */
	private final SimpleContainer inputs = new SimpleContainer(StationLogic.SIZE) {
		@Override
		public void setChanged() {
			super.setChanged();
			StationMenu.this.slotsChanged(this);
		}
	};
	private final SimpleContainer output = new SimpleContainer(1);
	/**
	 * True only during onTake's removal loop; each removeItem fires setChanged, which would
	 * otherwise recompute from half-consumed inputs.
	 */
	private boolean consuming;

	public StationMenu(int id, Inventory inventory) {
		this(id, inventory, ContainerLevelAccess.NULL);
	}

	public StationMenu(int id, Inventory inventory, ContainerLevelAccess access) {
		super(Registration.STATION_MENU.get(), id);
		this.access = access;
		player = inventory.player;
		// The output sits at POSITIONS[SIZE], the entry after the input positions.
		addSlot(new Slot(output, 0, POSITIONS[StationLogic.SIZE][0], POSITIONS[StationLogic.SIZE][1]) {
			@Override
			public boolean mayPlace(ItemStack stack) {
				return false;
			}

			@Override
			public boolean mayPickup(Player user) {
				if (output.isEmpty()) return false;
				// The client allows the take so it can predict it; the server decides.
				if (user.level().isClientSide) return true;
				// Recomputing on the server refuses a stale preview: the outcome must still
				// succeed and its result must match the displayed item.
				StationLogic.Outcome now = StationLogic.compute(inputList(), user.level());
				return now.success() && ItemStack.isSameItemSameComponents(now.result(), getItem());
			}

			@Override
			public void onTake(Player user, ItemStack stack) {
				// The outcome is computed again from the current inputs, so the consume counts
				// match what is actually in the slots.
				StationLogic.Outcome outcome = StationLogic.compute(inputList(), user.level());
				if (user instanceof ServerPlayer serverPlayer && outcome.success())
					WorkshopMilestones.station(serverPlayer, tool(), stack);
				consuming = true;
				try {
					for (int i = 0; i < StationLogic.SIZE; i++) {
						if (outcome.consume()[i] <= 0) continue;
						ItemStack consumed = inputs.getItem(i);
						// The remainder is taken from a one-item copy before removeItem can empty
						// the slot; it is then handed out once per consumed item, so consuming 3
						// yields 3 remainders.
						ItemStack remainder = consumed.copyWithCount(1).getCraftingRemainingItem();
						int count = outcome.consume()[i];
						inputs.removeItem(i, count);
						// Remainders are given only on the server, so the client does not predict
						// extra items.
						if (!user.level().isClientSide && !remainder.isEmpty())
							for (int n = 0; n < count; n++) user.getInventory().placeItemBackInInventory(remainder.copy());
					}
				} finally {
					consuming = false;
				}
				// A single recompute once every removal is finished.
				slotsChanged(inputs);
				super.onTake(user, stack);
			}
		});
		for (int i = 0; i < StationLogic.SIZE; i++) {
			int role = i;
			addSlot(new Slot(inputs, i, POSITIONS[i][0], POSITIONS[i][1]) {
				@Override
				public boolean mayPlace(ItemStack stack) {
					return StationLogic.accepts(role, stack);
				}

				@Override
				public int getMaxStackSize() {
					// The tool slot holds a single item.
					return role == StationLogic.TOOL ? 1 : super.getMaxStackSize();
				}
			});
		}
		// Main inventory indexes 9 to 35 become menu slots 6 to 32; the hotbar, indexes 0 to 8,
		// becomes menu slots 33 to 41.
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col + row * 9 + 9, 10 + col * 18, 182 + row * 18));
		for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 10 + col * 18, 240));
	}

	public List<ItemStack> inputList() {
		List<ItemStack> list = new ArrayList<>(StationLogic.SIZE);
		for (int i = 0; i < StationLogic.SIZE; i++) list.add(inputs.getItem(i));
		return list;
	}

	/**
	 * Renames the tool on the server. Only allowed while the tool slot is the sole filled input.
	 */
	public boolean renameTool(String name) {
		// This runs only on the server and rejects raw input over 128 characters before
		// StationNaming cleans it further.
		if (player.level().isClientSide || name.length() > 128) return false;
		for (int i = 0; i < StationLogic.SIZE; i++)
			if (i != StationLogic.TOOL && !inputs.getItem(i).isEmpty()) return false;
		if (!StationNaming.rename(tool(), name)) return false;
		// Marking the inputs changed recomputes the preview for the renamed tool; broadcastChanges
		// sends both slots to the client.
		inputs.setChanged();
		broadcastChanges();
		return true;
	}

	public ItemStack tool() {
		return inputs.getItem(StationLogic.TOOL);
	}

	public ItemStack preview() {
		return output.getItem(0);
	}

	public Player player() {
		return player;
	}

	@Override
	public void slotsChanged(Container container) {
		if (consuming || player.level().isClientSide) return;
		output.setItem(0, StationLogic.compute(inputList(), player.level()).result());
		broadcastChanges();
	}

	@Override
	public boolean stillValid(Player user) {
		return stillValid(access, user, Registration.TOOL_STATION.get());
	}

	@Override
	public void removed(Player user) {
		super.removed(user);
		// Only the inputs are returned; the output is just a preview of them.
		access.execute((level, pos) -> clearContainer(user, inputs));
	}

	@Override
	public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
		// Double-click collecting skips the output, so a preview cannot be gathered without going
		// through onTake.
		return slot.container != output && super.canTakeItemForPickAll(stack, slot);
	}

	@Override
	public ItemStack quickMoveStack(Player user, int index) {
		Slot slot = slots.get(index);
		// The mayPickup check makes a shift-click on the output obey the same rule as a normal
		// take.
		if (!slot.hasItem() || !slot.mayPickup(user)) return ItemStack.EMPTY;
		ItemStack current = slot.getItem();
		ItemStack copy = current.copy();
		// Station slots move to the player inventory, filled from the end; inventory items go to
		// the first role that accepts them and has room.
		if (index < FIRST_INVENTORY) {
			if (!moveItemStackTo(current, FIRST_INVENTORY, END, true)) return ItemStack.EMPTY;
		} else {
			boolean moved = false;
			for (int role = 0; role < StationLogic.SIZE && !moved; role++)
				if (StationLogic.accepts(role, current))
					moved = moveItemStackTo(current, FIRST_INPUT + role, FIRST_INPUT + role + 1, false);
			if (!moved) return ItemStack.EMPTY;
		}
		if (current.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
		else slot.setChanged();
		if (current.getCount() == copy.getCount()) return ItemStack.EMPTY;
		// For the output slot this runs the consuming onTake, using the count before the move.
		slot.onTake(user, copy);
		return copy;
	}
}
