/*
 * Tests the tool station through a simulated player. open places the station, right-clicks it and
 * clicks a tool and one input into the menu. StationLogic computes the outcome shown in OUTPUT
 * from the inputs, and taking the output as a player uses up the tool and charges the inputs.
 * Addon is loaded as a mod for the test run, and the modifier and molten it registers are used
 * here and in SmelteryTest. Other checks cover advancements awarded on taking, rename payloads and
 * the translated refusal messages from StationLogic.compute.
 */
package net.calneno.station;

import static net.calneno.station.StationLogic.*;
import static net.calneno.station.StationMenu.FIRST_INPUT;
import static net.calneno.station.StationMenu.OUTPUT;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import net.calneno.Play;
import net.calneno.Registration;
import net.calneno.api.AddonModifier;
import net.calneno.api.AddonModifiers;
import net.calneno.material.Materials;
import net.calneno.material.ToolMaterial;
import net.calneno.network.RenameToolPayload;
import net.calneno.part.PartItem;
import net.calneno.part.PartType;
import net.calneno.smeltery.Molten;
import net.calneno.tool.Modifier;
import net.calneno.tool.SlotExpansion;
import net.calneno.tool.ToolData;
import net.calneno.tool.ToolType;
import net.calneno.tool.WorkshopTool;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class StationTest {
  /** An addon mod (see src/test/resources/META-INF/neoforge.mods.toml): coal gives "Sooty", 2 per level. */
  @Mod("wt_addon_test")
  public static final class Addon {
    public Addon(IEventBus bus) {
      // Coal levels Sooty at 2 per level, so 3 coal gives level 1 and leaves 1, as
      // addsAnAddonModifier checks. The set naming luck is why a pickaxe with Luck refuses coal
      // with a conflict in the refusals test.
      AddonModifiers.register(new AddonModifier(ResourceLocation.fromNamespaceAndPath("wt_addon_test", "sooty"),
          Modifier.Slot.UPGRADE, () -> 2, 2, () -> Ingredient.of(Items.COAL), t -> true, Component::empty,
          ChatFormatting.DARK_GRAY, Set.of("luck"), () -> 0, t -> null));
      // A ninth metal, so SmelteryTest can fill all eight tank slots and be refused one more.
      Molten.register(new Molten("test_bone", 0, "bone", () -> Items.BONE, null, 0));
    }
  }

  /** A fresh player right-clicks a tool station, then puts the tool (if any) and one input in. */
  private static StationMenu open(ItemStack tool, int slot, ItemStack in) {
    // Play.fresh gives a new player, so each call starts with a new station and empty slots.
    var p = Play.fresh();
    var pos = new BlockPos(0, 0, 60);
    p.setPos(0, 0, 61);
    Play.place(pos, Registration.TOOL_STATION.get());
    var menu = assertInstanceOf(StationMenu.class, Play.use(pos));
    // TOOL, HEAD, HANDLE, BINDING and MATERIAL are offsets from FIRST_INPUT in the menu's slot
    // list.
    if (!tool.isEmpty()) Play.put(FIRST_INPUT + TOOL, tool);
    if (!in.isEmpty()) Play.put(FIRST_INPUT + slot, in);
    return menu;
  }

  private static ItemStack part(PartType type, ToolMaterial m, int n) {
    Play.player(); // booted before any mod item is made
    return PartItem.create(type, m).copyWithCount(n);
  }

  /** A pickaxe with the given head on a wooden handle and string binding, with modifiers applied. */
  private static ItemStack pick(String head, Modifier... mods) {
    Play.player();
    // The pickaxe's parts are given as head, handle and binding materials, and each modifier is
    // added once in the order given.
    var d = ToolData.of(head, "wood", "string");
    for (var m : mods) d = d.withModifierAdded(m);
    return WorkshopTool.create(ToolType.PICKAXE, d);
  }

  private static ItemStack stack(net.minecraft.world.item.Item item, int n) {
    return new ItemStack(item, n);
  }

  private static ItemStack input(StationMenu menu, int slot) {
    return menu.slots.get(FIRST_INPUT + slot).getItem();
  }

  /** Takes the output as a player; the tool slot was used up. */
  private static ToolData take(StationMenu menu, ItemStack[] out) {
    // Returns the stack through the array and its ToolData as the result, and asserts that the
    // tool slot is now empty.
    out[0] = Play.take(OUTPUT);
    assertTrue(input(menu, TOOL).isEmpty());
    return WorkshopTool.data(out[0]);
  }

  private static boolean done(String name) {
    var p = Play.player();
    // Looks up the advancement wt_workshop:workshop/<name> and asks whether this player has
    // completed it.
    var adv = p.server.getAdvancements().get(ResourceLocation.fromNamespaceAndPath("wt_workshop", "workshop/" + name));
    return p.getAdvancements().getOrStartProgress(adv).isDone();
  }

  @Test
  void assemblesAPickaxeFromThreeParts() {
    var menu = open(ItemStack.EMPTY, HEAD, part(PartType.PICKAXE_HEAD, Materials.FLINT, 2));
    Play.put(FIRST_INPUT + HANDLE, part(PartType.HANDLE, Materials.BONE, 2));
    Play.put(FIRST_INPUT + BINDING, part(PartType.BINDING, Materials.LEATHER, 2));
    var tool = Play.take(OUTPUT);
    assertTrue(tool.is(Registration.TOOLS.get(ToolType.PICKAXE).get()));
    assertEquals(ToolData.of("flint", "bone", "leather"), WorkshopTool.data(tool));
    // Two of each part went in, and assembly takes one of each.
    for (int s : new int[] {HEAD, HANDLE, BINDING}) assertEquals(1, input(menu, s).getCount());
    assertTrue(done("assembled") && done("pickaxe"));
  }

  @Test
  void replacingAPartKeepsTheWear() {
    var tool = pick("wood");
    tool.setDamageValue(tool.getMaxDamage() / 2);
    double wear = (double) tool.getDamageValue() / tool.getMaxDamage();
    var menu = open(tool, HEAD, part(PartType.PICKAXE_HEAD, Materials.DIAMOND, 1));
    var out = new ItemStack[1];
    assertEquals("diamond", take(menu, out).materialId(net.calneno.material.PartRole.HEAD));
    // Wear is kept as a fraction and rounded up against the new, larger maximum.
    assertEquals(Math.ceil(wear * out[0].getMaxDamage()), out[0].getDamageValue());
    assertTrue(out[0].getMaxDamage() > tool.getMaxDamage());
    assertTrue(input(menu, HEAD).isEmpty());
  }

  @Test
  void repairsWithTheHeadMaterial() {
    var tool = pick("iron");
    int max = tool.getMaxDamage();
    tool.setDamageValue(max - 1);
    var menu = open(tool, MATERIAL, stack(Items.IRON_INGOT, 2));
    var out = new ItemStack[1];
    take(menu, out);
    // Two ingots, a quarter each: both are charged.
    assertEquals(max - 1 - 2 * (max / 4), out[0].getDamageValue());
    assertTrue(input(menu, MATERIAL).isEmpty());
    assertTrue(done("repair"));
  }

  @Test
  void addsHasteInSteps() {
    var menu = open(pick("wood"), MATERIAL, stack(Items.REDSTONE, 10));
    var out = new ItemStack[1];
    var d = take(menu, out);
    // Ten redstone is progress 10 toward Haste and no level yet.
    assertEquals(10, d.progressOf(Modifier.HASTE));
    assertEquals(0, d.modifierLevel(Modifier.HASTE));
    assertTrue(input(menu, MATERIAL).isEmpty());
    Play.put(FIRST_INPUT + TOOL, out[0]);
    Play.put(FIRST_INPUT + MATERIAL, stack(Items.REDSTONE, 10));
    d = take(menu, out);
    assertEquals(1, d.modifierLevel(Modifier.HASTE));
    assertEquals(0, d.progressOf(Modifier.HASTE));
    // Progress 10 plus 6 more reaches the first level at 16, so 6 of the second ten are used and 4
    // stay.
    assertEquals(4, input(menu, MATERIAL).getCount());
    assertTrue(done("haste"));
  }

  @Test
  void copperExpansionAddsAnUpgradeSlot() {
    var tool = pick("wood");
    int free = WorkshopTool.stats(tool).freeUpgrades();
    var menu = open(tool, MATERIAL, SlotExpansion.COPPER.item());
    var out = new ItemStack[1];
    assertEquals(1, take(menu, out).expansionTier());
    // The copper expansion raises the first expansion tier to 1 and gives one more free upgrade
    // slot.
    assertEquals(free + 1, WorkshopTool.stats(out[0]).freeUpgrades());
    assertTrue(done("expansion"));
  }

  @Test
  void spongeRemovesTheLastModifier() {
    var menu = open(pick("wood", Modifier.HASTE, Modifier.SHARPNESS), MATERIAL, stack(Items.SPONGE, 1));
    var out = new ItemStack[1];
    var d = take(menu, out);
    // Sharpness was added last, so the sponge removes it and leaves Haste.
    assertEquals(1, d.modifierLevel(Modifier.HASTE));
    assertEquals(0, d.modifierLevel(Modifier.SHARPNESS));
  }

  @Test
  void detailsLeaveOutAnAddonWhoseLevelDropped() {
    String sooty = "wt_addon_test:sooty";
    var menu = open(WorkshopTool.create(ToolType.PICKAXE,
        ToolData.of("wood", "wood", "string").withModifierAdded(sooty).withProgress(sooty, 1)), MATERIAL, stack(Items.SPONGE, 1));
    // The tool's Sooty has a level but only progress 1 toward it. After the sponge removes it, the
    // details list only the message and the sponge used, with no line for Sooty.
    var removed = Outcome.of(pick("wood"), MATERIAL, 1, Component.literal("Removed"));
    assertEquals(List.of("Removed", "Uses 1 \u00d7 Sponge"),
        StationDetails.lines(menu.inputList(), removed).stream().map(Component::getString).toList());
  }

  @Test
  void addsAnAddonModifier() {
    var menu = open(pick("wood"), MATERIAL, stack(Items.COAL, 3));
    var out = new ItemStack[1];
    assertEquals(1, take(menu, out).modifierLevel("wt_addon_test:sooty"));
    assertEquals(1, input(menu, MATERIAL).getCount());
  }

  @Test
  void renamesThroughTheScreensPayload() {
    var menu = open(pick("wood"), MATERIAL, ItemStack.EMPTY);
    // Formatting codes are stripped from the name.
    rename(menu, "\u00a76Gold \u00a7lPick");
    assertEquals("Gold Pick", menu.tool().get(DataComponents.CUSTOM_NAME).getString());
    rename(menu, "\ud83d\ude00".repeat(60));
    var name = menu.tool().get(DataComponents.CUSTOM_NAME).getString();
    // Sixty emoji are 120 chars in surrogate pairs; the name is cut to 50 code points, not 50
    // chars.
    assertEquals(50, name.codePointCount(0, name.length()));
    // An empty name removes the custom name instead of setting a blank one.
    rename(menu, "");
    assertFalse(menu.tool().has(DataComponents.CUSTOM_NAME));
    // Refused while another input is filled.
    Play.put(FIRST_INPUT + MATERIAL, stack(Items.REDSTONE, 1));
    rename(menu, "Nope");
    assertFalse(menu.tool().has(DataComponents.CUSTOM_NAME));
  }

  private static void rename(StationMenu menu, String name) {
    // The payload carries the menu's containerId, which ties the rename to the station the player
    // has open.
    PacketDistributor.sendToServer(new RenameToolPayload(menu.containerId, name));
  }

  @Test
  void refusals() {
    // A head and a material at once are refused as one_at_a_time; each later case opens a new
    // station.
    var menu = open(pick("wood"), HEAD, part(PartType.PICKAXE_HEAD, Materials.STONE, 1));
    Play.put(FIRST_INPUT + MATERIAL, stack(Items.REDSTONE, 1));
    refused(menu, "one_at_a_time");
    refused(open(pick("wood"), HEAD, part(PartType.AXE_HEAD, Materials.STONE, 1)), "wrong_part", PartType.PICKAXE_HEAD.displayName());
    refused(open(pick("wood"), HEAD, part(PartType.PICKAXE_HEAD, Materials.WOOD, 1)), "same_part");
    refused(open(pick("wood", Modifier.MAGNETIC), MATERIAL, stack(Items.COMPASS, 1)), "modifier_maxed", Modifier.MAGNETIC.displayName(1));
    refused(open(pick("wood"), MATERIAL, stack(Items.PISTON, 1)), "modifier_not_allowed", Modifier.EXPANDED.displayName(1));
    refused(open(pick("wood", Modifier.SILKY), MATERIAL, stack(Items.LAPIS_LAZULI, 1)), "modifier_conflict", Modifier.SILKY.displayName(1));
    refused(open(pick("wood", Modifier.LUCK), MATERIAL, stack(Items.COAL, 1)), "modifier_conflict", Modifier.LUCK.displayName(1));
    refused(open(pick("wood"), MATERIAL, stack(Items.NETHERITE_INGOT, 1)), "modifier_requires", Modifier.DIAMOND.displayName(1));
    var full = pick("wood", Modifier.HASTE, Modifier.SHARPNESS, Modifier.REINFORCED);
    refused(open(full, MATERIAL, stack(Items.SLIME_BALL, 1)), "no_upgrade_slots");
    refused(open(pick("wood"), MATERIAL, SlotExpansion.GILDED.item()), "expansion_order", 1);
    var copper = WorkshopTool.create(ToolType.PICKAXE, ToolData.of("wood", "wood", "string").withExpansion("copper"));
    refused(open(copper, MATERIAL, SlotExpansion.COPPER.item()), "expansion_used");
    refused(open(pick("wood"), MATERIAL, stack(Items.SPONGE, 1)), "nothing_to_remove");
    refused(open(pick("wood"), MATERIAL, stack(Items.DIRT, 1)), "unknown_ingredient");
    refused(open(pick("wood"), MATERIAL, stack(Items.OAK_PLANKS, 1)), "not_damaged");
  }

  private static void refused(StationMenu menu, String key, Object... args) {
    // Computes the outcome straight from the inputs and compares its message with the translated
    // error key and its arguments; the output slot must be empty too.
    var out = StationLogic.compute(menu.inputList(), Play.level());
    assertEquals(Component.translatable("station.wt_workshop.error." + key, args).getString(), out.message().getString());
    assertTrue(Play.take(OUTPUT).isEmpty(), key);
  }
}
