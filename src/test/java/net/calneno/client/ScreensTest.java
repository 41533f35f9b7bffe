/*
 * Drives the real client screens on the booted host. A test right-clicks a newly placed block or
 * uses an item. It then reads what MC.render paints at a mouse position, both texts and tooltip,
 * and clicks or types through MC as a user would. Positions are given from the panel's top-left
 * corner.
 */
package net.calneno.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.TreeMap;
import net.calneno.Play;
import net.calneno.Registration;
import net.calneno.builder.PartBuilderMenu;
import net.calneno.material.Materials;
import net.calneno.part.PartType;
import net.calneno.smeltery.SmelteryBlockEntity;
import net.calneno.station.StationLogic;
import net.calneno.station.StationMenu;
import net.calneno.tool.Modifier;
import net.calneno.tool.ToolData;
import net.calneno.tool.ToolType;
import net.calneno.tool.WorkshopTool;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;
import standin.Host;

class ScreensTest {
  static final Minecraft MC = Minecraft.getInstance();

  static {
    Play.player(); // booted before any mod block or item is named
  }

  /** A fresh player with no screen right-clicks a new block beside them; returns the screen it opened. */
  static <T> T open(Class<T> type, int x, Block block) {
    var p = Play.fresh();
    // The screen is cleared first, so any screen found afterwards was opened by this right-click.
    MC.setScreen(null);
    var pos = new BlockPos(x, 0, 90);
    p.setPos(x, 0, 91);
    Play.place(pos, block);
    Play.use(pos);
    return assertInstanceOf(type, MC.screen);
  }

  static StationScreen station(int x) {
    var s = open(StationScreen.class, x, Registration.TOOL_STATION.get());
    // A flint, bone and leather pickaxe goes into the station's tool input, so the screen has a
    // tool to preview.
    Play.put(StationMenu.FIRST_INPUT + StationLogic.TOOL, pick());
    Host.tick();
    return s;
  }

  static ItemStack pick(Modifier... mods) {
    var d = ToolData.of("flint", "bone", "leather");
    for (var m : mods) d = d.withModifierAdded(m);
    return WorkshopTool.create(ToolType.PICKAXE, d);
  }

  static String t(String key) {
    return Component.translatable(key).getString();
  }

  /** The texts painted with the mouse at (x, y) from the panel's corner. */
  static List<String> paint(AbstractContainerScreen<?> s, int x, int y) {
    return MC.render(s.getGuiLeft() + x, s.getGuiTop() + y).texts;
  }

  static void click(AbstractContainerScreen<?> s, int x, int y) {
    MC.click(s.getGuiLeft() + x, s.getGuiTop() + y, 0);
  }

  static void press(AbstractWidget w) {
    MC.click(w.getX() + 1, w.getY() + 1, 0);
  }

  @Test
  void stationPaintsItsPreviewAndComparison() {
    var s = station(0);
    var texts = paint(s, 0, 0);
    assertTrue(texts.contains(t("screen.wt_workshop.station.preview")));
    assertTrue(texts.contains(s.getMenu().tool().getHoverName().getString()));
    assertTrue(texts.contains(t("stat.wt_workshop.durability")));
    click(s, 330, 38); // Compare
    texts = paint(s, 0, 0);
    assertTrue(texts.contains(t("screen.wt_workshop.compare.title")));
    assertFalse(texts.contains(t("stat.wt_workshop.durability")));
  }

  @Test
  void stationRenamesOnTheButtonAndOnEnter() {
    var s = station(3);
    var field = s.children().stream().filter(w -> w instanceof EditBox).findFirst().orElseThrow();
    press(field);
    MC.type("Pick");
    click(s, 140, 145); // Apply
    assertEquals("Pick", s.getMenu().tool().getHoverName().getString());
    press(field);
    MC.pressKey(259);
    MC.type("x");
    MC.pressKey(257);
    // The expected Picx shows that the key presses edited the existing name and applied it without
    // the Apply button.
    assertEquals("Picx", s.getMenu().tool().getHoverName().getString());
  }

  @Test
  void builderPaintsAndSelectsFromItsGridWhileABlankIsIn() {
    var s = open(BuilderScreen.class, 6, Registration.PART_BUILDER.get());
    Play.put(PartBuilderMenu.PATTERN, new ItemStack(Registration.BLANK_PATTERN.get()));
    var type = PartType.values()[7];
    // The grid's cell 7: column 1, row 1.
    var g = MC.render(s.getGuiLeft() + 213, s.getGuiTop() + 79);
    assertTrue(g.texts.contains(t("screen.wt_workshop.builder.choose")));
    assertEquals(List.of(type.displayName().getString()), g.tooltip);
    // The click lands on the same point the render hovered, cell 7, and selected then reports that
    // index.
    click(s, 188 + 25, 54 + 25);
    assertEquals(7, s.getMenu().selected());
    assertTrue(paint(s, 0, 0).contains(type.displayName().getString()));
  }

  /** Where layer i of the tank is drawn: its y from the panel's top (the layers stack up from 123). */
  static int layer(SmelteryScreen s, int i) {
    // Layers are drawn upward from y 123. Each lower layer's height is menu data value 11 + 2j
    // divided by data value 26, times 94, rounded and at least 2. For example, a layer at a
    // quarter of that total is 24 pixels tall, so layer 1 is hovered at 123 - 24 - 1 = 98.
    int y = 123;
    for (int j = 0; j < i; j++)
      y -= Math.max(2, Math.round((float) s.getMenu().data(11 + 2 * j) / s.getMenu().data(26) * 94));
    return y - 1;
  }

  @Test
  void smelteryPaintsSelectsAndDumpsTankLayers() {
    var s = open(SmelteryScreen.class, 9, Registration.SMELTERY.get());
    var be = (SmelteryBlockEntity) Play.level().getBlockEntity(new BlockPos(9, 0, 90));
    Play.put(SmelteryBlockEntity.FUEL, new ItemStack(Items.COAL));
    Play.put(0, new ItemStack(Items.IRON_INGOT));
    Play.put(1, new ItemStack(Items.GOLD_INGOT));
    for (int i = 0; i < 102; i++) Host.tick();
    var first = be.tank().get(0).molten;
    var second = be.tank().get(1).molten;
    var g = MC.render(s.getGuiLeft() + 60, s.getGuiTop() + layer(s, 1));
    assertTrue(g.texts.contains(t("block.wt_workshop.smeltery").toUpperCase(java.util.Locale.ROOT)));
    // The hovered layer's tooltip starts with its molten name and has the select hint on its third
    // line.
    assertEquals(second.displayName().getString(), g.tooltip.get(0));
    assertEquals(t("screen.wt_workshop.smeltery.click_select"), g.tooltip.get(2));
    click(s, 60, layer(s, 1));
    assertEquals(List.of(second, first), be.tank().stream().map(f -> f.molten).toList());
    MC.setShiftDown(true);
    // layer(s, 1) is worked out again from the new first layer, so this shift-click targets the
    // entry now at index 1, which is first. That entry is dumped.
    click(s, 60, layer(s, 1));
    MC.setShiftDown(false);
    assertEquals(List.of(second), be.tank().stream().map(f -> f.molten).toList());
  }

  @Test
  void guideOpensFromTheItemAndPagesEveryTopicToItsEnd() {
    var p = Play.fresh();
    MC.setScreen(null);
    var book = new ItemStack(Registration.GUIDE.get());
    p.setItemInHand(InteractionHand.MAIN_HAND, book);
    // Using the guide goes through the server game mode, so the screen opens the same way a
    // player's use opens it.
    p.gameMode.useItem(p, Play.level(), book, InteractionHand.MAIN_HAND);
    var g = assertInstanceOf(GuideScreen.class, MC.screen);
    // Children are read by index: 0 to 5 are topics, 7 is the next-page button and 8 is Done.
    var next = g.children().get(7);
    for (int topic = 0; topic < 6; topic++) {
      press(g.children().get(topic));
      var texts = MC.render(0, 0).texts;
      // The page counter reads "1 / n", and the text after its four-character prefix is the page
      // count.
      String pages = texts.stream().filter(x -> x.startsWith("1 / ")).findFirst().orElseThrow().substring(4);
      int n = Integer.parseInt(pages);
      if (topic == 1) assertTrue(n > Materials.all().size());
      for (int i = 1; i < n; i++) {
        press(next);
        assertTrue(MC.render(0, 0).texts.contains(i + 1 + " / " + n));
      }
      // On the last page the next button turns inactive, so paging cannot go past n.
      assertFalse(next.active);
    }
    press(g.children().get(8)); // Done
    assertNull(MC.screen);
  }

  @Test
  void guideDoneReturnsToTheStationWhileItsMenuIsOpen() {
    var s = station(12);
    click(s, 325, 245); // Guide
    press(assertInstanceOf(GuideScreen.class, MC.screen).children().get(8));
    // While the station menu is open, Done returns to that very screen instance.
    assertSame(s, MC.screen);
    click(s, 325, 245);
    Play.player().closeContainer();
    press(MC.screen.children().get(8));
    assertNull(MC.screen);
  }

  @Test
  void toolTintsFollowMaterialsAndHasteAndLuckAddLayers() {
    var tool = pick(Modifier.HASTE, Modifier.LUCK);
    var colors = MC.getItemColors();
    // Tint layers 0 to 2 take the bone, flint and leather colours, so layer 0 follows the second
    // material given, and layer 3 gets -1.
    assertEquals(List.of(Materials.get("bone").color(), Materials.get("flint").color(), Materials.get("leather").color(), -1),
        List.of(colors.getColor(tool, 0), colors.getColor(tool, 1), colors.getColor(tool, 2), colors.getColor(tool, 3)));
    var models = MC.getModelManager();
    var model = models.getModel(ModelResourceLocation.inventory(BuiltInRegistries.ITEM.getKey(tool.getItem())));
    var passes = model.getRenderPasses(tool, true);
    assertEquals("wt_workshop:item/pickaxe", ((ModelManager.Placeholder) passes.get(0)).id().toString());
    // Haste and luck each add one of the pickaxe's layer models, 0 then 1, after the base. A
    // pickaxe with no modifiers renders the base alone.
    assertEquals(List.of(passes.get(0), models.getModel(ModifierLayerModels.layer(ToolType.PICKAXE, 0)),
        models.getModel(ModifierLayerModels.layer(ToolType.PICKAXE, 1))), passes);
    assertEquals(List.of(passes.get(0)), model.getRenderPasses(pick(), true));
  }

  @Test
  void addonOverlaysDrawInSortedOrder() {
    var addons = new TreeMap<String, BakedModel>();
    var d = ToolData.of("flint", "bone", "leather");
    for (int i = 0; i < 9; i++) {
      // Nine addon overlays are keyed addon:o0 to addon:o8, and each is also added to the tool as
      // a modifier. The TreeMap keeps them sorted by key.
      addons.put("addon:o" + i, new ModelManager.Placeholder(ResourceLocation.parse("addon:o" + i), 1));
      d = d.withModifierAdded("addon:o" + i);
    }
    var base = new ModelManager.Placeholder(ResourceLocation.parse("addon:base"), 1);
    var passes = new ModifierLayerModels(base, new BakedModel[0], addons)
        .getRenderPasses(WorkshopTool.create(ToolType.PICKAXE, d), true);
    // With no built-in layer models given, the passes after the base must equal the map's values
    // in its sorted key order.
    assertEquals(List.copyOf(addons.values()), passes.subList(1, passes.size()));
  }
}
