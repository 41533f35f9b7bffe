package net.calneno;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import standin.Host;

/** Test helper: boots the host and acts as its one player. */
public final class Play {
  /** The inventory slot the helper stages stacks in before clicking them into a menu. */
  private static final int HAND = 9;

  private Play() {}

  public static ServerPlayer player() {
    Host.boot();
    return Host.player();
  }

  public static ServerLevel level() {
    Host.boot();
    return Host.level();
  }

  /** A fresh start: no open menu, nothing carried, an empty inventory. */
  public static ServerPlayer fresh() {
    var p = player();
    if (p.containerMenu != null) p.closeContainer();
    for (int i = 0; i < p.getInventory().getContainerSize(); i++) p.getInventory().setItem(i, ItemStack.EMPTY);
    return p;
  }

  public static void place(BlockPos pos, Block block) {
    level().setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
  }

  /** Right-clicks the block at pos with whatever is in the main hand; returns the menu then open. */
  public static AbstractContainerMenu use(BlockPos pos) {
    var p = player();
    p.gameMode.useItemOn(p, level(), p.getMainHandItem(), InteractionHand.MAIN_HAND, BlockHitResult.on(pos));
    return p.containerMenu;
  }

  /** Places a stack into a menu slot the way a player does: from the inventory, picked up and clicked in. */
  public static void put(int slot, ItemStack stack) {
    var p = player();
    var menu = p.containerMenu;
    p.getInventory().setItem(HAND, stack);
    int from = slotHolding(menu, stack);
    menu.clicked(from, 0, ClickType.PICKUP, p);
    menu.clicked(slot, 0, ClickType.PICKUP, p);
    // Whatever did not go in goes back where it came from.
    if (!menu.getCarried().isEmpty()) menu.clicked(from, 0, ClickType.PICKUP, p);
  }

  /** Picks up the stack in a menu slot; returns what the cursor then holds and clears it. */
  public static ItemStack take(int slot) {
    var p = player();
    var menu = p.containerMenu;
    menu.clicked(slot, 0, ClickType.PICKUP, p);
    var carried = menu.getCarried();
    menu.setCarried(ItemStack.EMPTY);
    return carried;
  }

  public static void shiftClick(int slot) {
    var p = player();
    p.containerMenu.clicked(slot, 0, ClickType.QUICK_MOVE, p);
  }

  /** A button on the open screen, sent as the client does. */
  public static void button(int id) {
    Minecraft.getInstance().gameMode.handleInventoryButtonClick(player().containerMenu.containerId, id);
  }

  /** Counts the items of the stack's kind across the player's inventory. */
  public static int count(ItemStack like) {
    var inv = player().getInventory();
    int n = 0;
    for (int i = 0; i < inv.getContainerSize(); i++)
      if (ItemStack.isSameItemSameComponents(inv.getItem(i), like)) n += inv.getItem(i).getCount();
    return n;
  }

  private static int slotHolding(AbstractContainerMenu menu, ItemStack stack) {
    for (int i = 0; i < menu.slots.size(); i++)
      if (menu.slots.get(i).getItem() == stack) return i;
    throw new IllegalStateException("The menu shows no slot holding " + stack);
  }
}
