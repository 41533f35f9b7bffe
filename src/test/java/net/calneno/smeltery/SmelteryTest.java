/*
 * Drives smelteries through a simulated player and the game tick. open places a smeltery at a
 * given x, right-clicks it to open its menu and optionally fuels it. After that, melt, swap and
 * cast work by slot clicks and Host.tick, and tank reads the block entity's fluids front first as
 * "id amount" strings. The tests cover melting, alloying, casting ingots, parts, blocks and casts,
 * the fluid buttons, side-based automation, saving and loading, drops on breaking, and the tank's
 * limits.
 */
package net.calneno.smeltery;

import static net.calneno.smeltery.SmelteryBlockEntity.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import net.calneno.Play;
import net.calneno.Registration;
import net.calneno.material.Materials;
import net.calneno.part.PartItem;
import net.calneno.part.PartType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import org.junit.jupiter.api.Test;
import standin.Host;

class SmelteryTest {
  /** Places a smeltery at (x, 70, 0), opens its menu with a right-click and puts coal in its fuel slot. */
  static SmelteryBlockEntity open(int x, int coal) {
    Play.fresh();
    // Every test passes its own x, so each test works on its own block position.
    var pos = new BlockPos(x, 70, 0);
    Play.place(pos, Registration.SMELTERY.get());
    Play.player().setPos(x, 70, 1);
    // Fails early unless the right-click opened a SmelteryMenu.
    assertInstanceOf(SmelteryMenu.class, Play.use(pos));
    // A coal count of 0 leaves the fuel slot empty; the automation test adds its coal through a
    // side instead.
    if (coal > 0) Play.put(FUEL, new ItemStack(Items.COAL, coal));
    return (SmelteryBlockEntity) Play.level().getBlockEntity(pos);
  }

  static void tick(int n) {
    for (int i = 0; i < n; i++) Host.tick();
  }

  /** Puts the stacks into the input slots by clicks, then ticks n times. */
  static void melt(int n, ItemStack... in) {
    // Stack i goes into input slot i, so a call passes no more stacks than there are input slots.
    for (int i = 0; i < in.length; i++) Play.put(i, in[i]);
    tick(n);
  }

  static ItemStack st(Item item, int n) {
    return new ItemStack(item, n);
  }

  static ItemStack part(PartType type, String material) {
    return PartItem.create(type, Materials.get(material));
  }

  /** The tank as "id amount" entries, front first. */
  static List<String> tank(SmelteryBlockEntity be) {
    return be.tank().stream().map(f -> f.molten.id() + " " + f.amount).toList();
  }

  /** Swaps the cast slot's contents by clicks, then ticks one cast. */
  static void swap(ItemStack cast) {
    // The old cast is taken out first; an empty cast argument leaves the slot empty, which pours a
    // whole block, as castsIngotsPartsAndBlocks shows.
    Play.take(CAST);
    if (!cast.isEmpty()) Play.put(CAST, cast);
    // One tick more than CAST_TIME, so a cast started at once has time to finish.
    tick(CAST_TIME + 1);
  }

  static ItemStack cast(ItemStack cast) {
    swap(cast);
    return Play.take(OUTPUT);
  }

  static ItemStack castOf(PartType type) {
    // A null type means the ingot cast; any other type uses that part's cast.
    return new ItemStack(type == null ? Registration.INGOT_CAST.get() : Registration.CASTS.get(type).get());
  }

  @Test
  void meltsIngotsRawMetalAndPartsWhileLit() {
    var be = open(600, 1);
    melt(30, st(Items.IRON_INGOT, 1), st(Items.RAW_IRON, 1), part(PartType.PICKAXE_HEAD, "iron"));
    // After 30 ticks the smeltery shows as lit, because it is burning the coal.
    assertTrue(be.getBlockState().getValue(SmelteryBlock.LIT));
    tick(70);
    assertEquals(List.of("iron 90"), tank(be));
    // The ingot is done by tick 100 and the raw iron and the head by tick 150, all in one iron
    // entry.
    tick(50);
    // 90 + 180 (raw, doubled) + 270 (a head costs three ingots)
    assertEquals(List.of("iron 540"), tank(be));
    // 1500 more ticks burn out the single coal, so the block is no longer lit.
    tick(1500);
    assertFalse(be.getBlockState().getValue(SmelteryBlock.LIT));
  }

  @Test
  void alloysCopperAndGoldIntoRoseGold() {
    var be = open(601, 1);
    // One copper and one gold ingot of 90 each merge into a single rose_gold entry of 180, leaving
    // neither metal in the tank.
    melt(102, st(Items.COPPER_INGOT, 1), st(Items.GOLD_INGOT, 1));
    assertEquals(List.of("rose_gold 180"), tank(be));
  }

  @Test
  void castsIngotsPartsAndBlocks() {
    var be = open(602, 1);
    // The empty cast slot pours the first block as soon as it has melted.
    melt(1201, st(Items.IRON_BLOCK, 2));
    assertEquals(Items.IRON_BLOCK, Play.take(OUTPUT).getItem());
    // From what is left, the ingot cast pours an ingot (90) and the head cast an iron head (270),
    // which leaves 450 in the tank.
    assertEquals(Items.IRON_INGOT, cast(castOf(null)).getItem());
    var head = cast(castOf(PartType.PICKAXE_HEAD));
    assertTrue(ItemStack.isSameItemSameComponents(part(PartType.PICKAXE_HEAD, "iron"), head));
    assertEquals(List.of("iron 450"), tank(be));
  }

  @Test
  void goldAroundAPatternOrAnIngotMakesACast() {
    var be = open(603, 1);
    melt(601, st(Items.GOLD_BLOCK, 1));
    // A pattern in the cast slot takes gold from the tank and is used up, and a cast for that part
    // comes out.
    Play.put(CAST, new ItemStack(Registration.PATTERNS.get(PartType.PICKAXE_HEAD).get()));
    tick(CAST_TIME + 1);
    assertTrue(be.items().getStackInSlot(CAST).isEmpty());
    assertEquals(Registration.CASTS.get(PartType.PICKAXE_HEAD).get(), Play.take(OUTPUT).getItem());
    // An iron ingot in the cast slot likewise becomes an ingot cast and leaves the slot empty.
    assertEquals(Registration.INGOT_CAST.get(), cast(st(Items.IRON_INGOT, 1)).getItem());
    assertTrue(be.items().getStackInSlot(CAST).isEmpty());
    assertEquals(List.of("gold 450"), tank(be));
  }

  @Test
  void screenButtonsSelectAndDumpFluids() {
    var be = open(604, 1);
    melt(151, st(Items.IRON_INGOT, 1), st(Items.GOLD_INGOT, 1), st(Items.NETHERITE_SCRAP, 1));
    // The tank was iron, gold, debris in melting order. Button ids below 100 bring the fluid at
    // that index to the front, and 100 plus an index dumps that fluid, so 101 removes iron.
    Play.button(2);
    assertEquals(List.of("debris 90", "iron 90", "gold 90"), tank(be));
    Play.button(101);
    assertEquals(List.of("debris 90", "gold 90"), tank(be));
    // The selected fluid is the one that pours.
    Play.button(1);
    assertEquals(Items.GOLD_INGOT, cast(castOf(null)).getItem());
  }

  @Test
  void automationUsesTheSides() {
    var be = open(605, 0);
    var pos = be.getBlockPos();
    var lv = Play.level();
    // Each face gets its own item handler: top, an east side and bottom.
    var up = lv.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
    var side = lv.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.EAST);
    var down = lv.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.DOWN);
    var cast = castOf(null);
    for (var h : List.of(up, side, down))
      for (int i = 0; i < h.getSlots(); i++) assertEquals(1, h.insertItem(i, cast, false).getCount());
    // The side refuses metal but takes coal, and the top takes the ingot into the input.
    assertEquals(1, side.insertItem(0, st(Items.IRON_INGOT, 1), false).getCount());
    assertTrue(up.insertItem(0, st(Items.IRON_INGOT, 1), false).isEmpty());
    assertTrue(side.insertItem(0, st(Items.COAL, 1), false).isEmpty());
    Play.put(CAST, cast);
    // The cast is placed by click, because no face accepts one; after 142 ticks the bottom face
    // can pull the poured ingot from the output.
    tick(142);
    assertEquals(Items.IRON_INGOT, down.extractItem(0, 64, false).getItem());
    assertTrue(be.items().getStackInSlot(OUTPUT).isEmpty());
  }

  @Test
  void saveAndLoadKeepItemsTankBurnAndProgress() {
    var be = open(606, 1);
    melt(150, st(Items.IRON_INGOT, 2));
    var reg = Play.level().registryAccess();
    // The state is saved without metadata and loaded into a second, unfuelled smeltery, and the
    // copy must save to an equal tag.
    var tag = be.saveWithoutMetadata(reg);
    var copy = open(607, 0);
    copy.loadWithComponents(tag, reg);
    assertEquals(tag, copy.saveWithoutMetadata(reg));
    // Without its burn or its half-done melt, the copy would not melt the second ingot in time.
    tick(60);
    assertEquals(List.of("iron 180"), tank(copy));
  }

  @Test
  void pickaxeBreaksItWithItsContents() {
    // Three coal and two raw iron are inside when it breaks.
    var be = open(608, 3);
    Play.put(0, st(Items.RAW_IRON, 2));
    var p = Play.player();
    // The menu is closed before breaking, so the drops come only from the block's own slots.
    p.closeContainer();
    p.setItemInHand(InteractionHand.MAIN_HAND, st(Items.IRON_PICKAXE, 1));
    assertTrue(p.gameMode.destroyBlock(be.getBlockPos()));
    var drops = Play.level().entities().stream()
        .filter(e -> e instanceof ItemEntity && e.blockPosition().equals(be.getBlockPos()))
        .map(e -> ((ItemEntity) e).getItem()).map(s -> s.getItem() + " " + s.getCount()).toList();
    // Compared as sets, so the order in which the item entities appear does not matter.
    assertEquals(Set.of(Items.COAL + " 3", Items.RAW_IRON + " 2", Registration.SMELTERY_ITEM.get() + " 1"),
        Set.copyOf(drops));
  }

  @Test
  void rulesRefuseOverflowNinthMetalsWrongRolesAndMixedOutput() {
    // Iron cannot be a binding, so nothing pours; a full tank refuses the ingot that would overflow it.
    var be = open(609, 4);
    // A binding cast is placed first; since iron cannot be a binding, nothing pours while the tank
    // fills.
    Play.put(CAST, castOf(PartType.BINDING));
    melt(601, st(Items.IRON_BLOCK, 1), st(Items.IRON_BLOCK, 1), st(Items.IRON_BLOCK, 1));
    melt(700, st(Items.IRON_INGOT, 6));
    assertEquals(List.of("iron 2880"), tank(be));
    // Slot 0 keeps one of the six ingots, because melting it would push the tank past 2880.
    assertEquals(1, be.items().getStackInSlot(0).getCount());
    assertTrue(be.items().getStackInSlot(OUTPUT).isEmpty());
    // A head cannot join the ingots in the output, another ingot can.
    swap(castOf(null));
    // The ingot cast pours one ingot, 2880 to 2790; the head cast then pours nothing because the
    // output holds ingots, so the tank stays at 2790.
    swap(castOf(PartType.PICKAXE_HEAD));
    var out = be.items().getStackInSlot(OUTPUT);
    assertEquals(Items.IRON_INGOT, out.getItem());
    assertEquals(List.of("iron 2790"), tank(be));
    swap(castOf(null));
    assertEquals(2, out.getCount());

    // New metals go to the back, and a ninth (the test addon's metal is the ninth) is refused.
    be = open(610, 2);
    melt(151, st(Items.IRON_INGOT, 1), st(Items.GOLD_INGOT, 1), st(Items.NETHERITE_SCRAP, 1));
    melt(201, st(Registration.ROSE_GOLD_INGOT.get(), 1), st(Registration.AMETHYST_BRONZE_INGOT.get(), 1),
        st(Items.NETHERITE_INGOT, 1));
    melt(121, st(Items.AMETHYST_SHARD, 1), part(PartType.HANDLE, "bone"));
    melt(201, st(Items.COPPER_INGOT, 1));
    assertEquals(List.of("iron 90", "gold 90", "debris 90", "rose_gold 90", "amethyst_bronze 90", "netherite 90",
        "test_bone 90", "amethyst 90"), tank(be));
    // The copper ingot stays in slot 0, because copper would be a ninth fluid.
    assertEquals(1, be.items().getStackInSlot(0).getCount());
  }
}
