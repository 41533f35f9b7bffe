/*
 * Checks the recipe-viewer integration against the JEI and EMI hosts that JeiHost.load and
 * EmiHost.load bring up, using ViewerRecipes.build(Play.level()) as the expected list of displays.
 * Each test loads one or both hosts and compares what they received with those displays:
 * categories, recipes in build order, catalysts or workstations, click areas, the molten
 * ingredient, part subtypes and the slots each recipe draws. reset clears the level and both
 * hosts' presence marks around every test, so no test sees registrations left by another. The last
 * test loads both hosts and requires that only EMI receives anything.
 */
package net.calneno.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.SlotWidget;
import dev.emi.emi.standin.EmiHost;
import java.util.List;
import mezz.jei.standin.JeiHost;
import net.calneno.Play;
import net.calneno.client.BuilderScreen;
import net.calneno.client.StationScreen;
import net.calneno.compat.ViewerRecipes.Display;
import net.calneno.compat.ViewerRecipes.Kind;
import net.calneno.compat.WorkshopEmi.MoltenEmiStack;
import net.calneno.material.Materials;
import net.calneno.part.PartItem;
import net.calneno.part.PartType;
import net.calneno.smeltery.Molten;
import net.calneno.smeltery.MoltenStack;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ViewersTest {
  /**
   * ARGB pixel values: PANEL is the panel background, and SLOT is what the output slot reads when
   * nothing is drawn over it.
   */
  static final int PANEL = 0xFFEADFC5, SLOT = 0xFF8B8B8B;

  // The viewer marks persist in the one JVM: clear them before and after each test.
  @BeforeEach
  @AfterEach
  void reset() {
    Play.fresh();
    JeiHost.present(false);
    EmiHost.present(false);
  }

  /**
   * A null kind keeps every display. The build order is kept because the tests compare lists
   * position by position.
   */
  static List<Display> displays(Kind kind) {
    return ViewerRecipes.build(Play.level()).stream().filter(d -> kind == null || d.kind() == kind).toList();
  }

  /**
   * Takes List<?> because the JEI host stores recipes as plain Objects; each element is cast to
   * Display.
   */
  static List<String> ids(List<?> displays) {
    return displays.stream().map(d -> ((Display) d).id().toString()).toList();
  }

  /**
   * Molten ids in Molten.all() order, which registered molten entries and listed stacks must match
   * exactly.
   */
  static List<String> moltens() {
    return Molten.all().stream().map(Molten::id).toList();
  }

  /** The panel shows its background away from the slots, something in the output slot and its notes. */
  static void assertPanel(GuiGraphics g, int outX, int outY, Display d) {
    // Samples (100, 40) for the background and the point 8 pixels right and down from the output
    // slot's corner, which must show neither the background nor a bare slot.
    var img = g.image();
    assertEquals(PANEL, img.getRGB(100, 40), d.id().toString());
    int out = img.getRGB(outX + 8, outY + 8);
    assertNotEquals(SLOT, out, d.id() + " output not drawn");
    assertNotEquals(PANEL, out, d.id() + " output slot not drawn");
    assertFalse(g.texts.isEmpty(), d.id() + " notes not drawn");
  }

  @Test
  void jeiAloneRegistersCategoriesRecipesCatalystsClickAreasMoltenAndSubtypes() throws Exception {
    var jei = JeiHost.load();
    // One JEI category per Kind, with nothing registered twice.
    assertEquals(Kind.values().length, jei.categories.size());
    for (Kind kind : Kind.values()) {
      var type = WorkshopJei.TYPES.get(kind);
      assertEquals(kind.title().getString(), jei.category(type).getTitle().getString());
      // Every display sits under its kind's type; each kind (assembly, modifiers, ...) has some.
      assertEquals(ids(displays(kind)), ids(jei.recipes.get(type)), kind.id());
      assertFalse(jei.recipes.get(type).isEmpty(), kind.id());
      var catalysts = jei.catalysts.get(type);
      // Exactly one catalyst per recipe type, equal in item and components to the kind's icon.
      assertEquals(1, catalysts.size());
      assertTrue(ItemStack.isSameItemSameComponents(kind.icon(), catalysts.getFirst()), kind.id());
    }
    var areas = jei.clickAreas;
    // Order matters: the builder screen's area comes first with parts and patterns, then the
    // station screen's area with assembly and modifiers.
    assertEquals(2, areas.size());
    assertEquals(BuilderScreen.class, areas.get(0).screen());
    assertEquals(List.of(WorkshopJei.TYPES.get(Kind.PARTS), WorkshopJei.TYPES.get(Kind.PATTERNS)), areas.get(0).types());
    assertEquals(StationScreen.class, areas.get(1).screen());
    assertEquals(List.of(WorkshopJei.TYPES.get(Kind.ASSEMBLY), WorkshopJei.TYPES.get(Kind.MODIFIERS)), areas.get(1).types());
    // The molten ingredient type: one valid entry per molten.
    assertEquals(1, jei.ingredients.size());
    var molten = jei.ingredients.getFirst();
    assertSame(WorkshopJei.MOLTEN, molten.type());
    // Entries are unwrapped to their Molten, mapped to ids and compared in order with
    // Molten.all().
    assertEquals(moltens(), molten.entries().stream().map(m -> ((MoltenStack) m).molten()).toList());
    // Parts are told apart by material, the same material gives the same id.
    for (PartType part : PartType.values()) {
      // jei.uid gives the subtype id JEI would use for the stack; two iron parts of one type must
      // agree, and an iron part and a wood part must differ.
      String iron = jei.uid(PartItem.create(part, Materials.IRON));
      assertEquals(iron, jei.uid(PartItem.create(part, Materials.IRON)));
      assertNotEquals(iron, jei.uid(PartItem.create(part, Materials.WOOD)), part.id());
    }
  }

  @Test
  void jeiCategoriesDrawTheirRecipes() throws Exception {
    var jei = JeiHost.load();
    for (Kind kind : Kind.values()) {
      var type = WorkshopJei.TYPES.get(kind);
      for (Object recipe : jei.recipes.get(type)) {
        Display d = (Display) recipe;
        // A fresh 180 by 180 canvas at scale 1 for every display, so pixels from one display
        // cannot satisfy the checks for the next.
        var g = new GuiGraphics(180, 180, 1);
        var slots = jei.draw(jei.category(type), d, g, 0, 0);
        // Slot count is every input, every catalyst and one output; a display with 3 inputs and 1
        // catalyst must draw 5 slots.
        assertEquals(d.inputs().size() + d.catalysts().size() + 1, slots.size());
        assertPanel(g, 152, 4, d);
      }
    }
  }

  @Test
  void emiRegistersCategoriesStacksComparisonAndDrawnRecipes() throws Exception {
    var emi = EmiHost.load();
    assertEquals(Kind.values().length, emi.categories.size());
    for (Kind kind : Kind.values()) {
      var category = WorkshopEmi.CATEGORIES.get(kind);
      // The category id uses the wt_workshop namespace with the kind's id as its path.
      assertEquals("wt_workshop:" + kind.id(), category.getId().toString());
      var ws = emi.workstations.get(category);
      assertEquals(1, ws.size());
      assertTrue(ItemStack.isSameItemSameComponents(kind.icon(), ws.getFirst().getEmiStacks().getFirst().getItemStack()));
    }
    // One listed stack per molten, then one per part and material the material supports.
    var stacks = emi.stacks;
    assertEquals(moltens(), stacks.stream().filter(s -> s instanceof MoltenEmiStack)
        .map(s -> ((Molten) s.getKey()).id()).toList());
    var parts = stacks.stream().filter(s -> s.getItemStack().getItem() instanceof PartItem).toList();
    int supported = 0;
    for (PartType part : PartType.values())
      for (var m : Materials.all()) if (m.supports(part.role)) supported++;
    assertEquals(supported, parts.size());
    // Molten stacks plus supported parts account for the whole list, so nothing else may be
    // listed.
    assertEquals(stacks.size(), Molten.all().size() + supported);
    // Parts compare by material alone: a renamed iron part is still the same, a wood one is not.
    PartType head = PartType.values()[0];
    var iron = EmiStack.of(PartItem.create(head, Materials.IRON));
    var named = PartItem.create(head, Materials.IRON);
    named.set(DataComponents.CUSTOM_NAME, Component.literal("x"));
    assertTrue(emi.same(iron, EmiStack.of(named)));
    assertFalse(emi.same(iron, EmiStack.of(PartItem.create(head, Materials.WOOD))));
    // Every display becomes a recipe whose widgets place its slots and draw.
    var all = displays(null);
    // EMI recipes are registered in the same order as the built displays, so index i on each side
    // must describe the same recipe.
    assertEquals(all.size(), emi.recipes.size());
    for (int i = 0; i < all.size(); i++) {
      Display d = all.get(i);
      var recipe = emi.recipes.get(i);
      assertEquals(d.id(), recipe.getId());
      assertSame(WorkshopEmi.CATEGORIES.get(d.kind()), recipe.getCategory());
      var g = new GuiGraphics(180, 180, 1);
      var slots = emi.draw(recipe, g, 0, 0).widgets.stream()
          .filter(w -> w instanceof SlotWidget).map(w -> (SlotWidget) w).toList();
      int in = d.inputs().size() + d.catalysts().size();
      assertEquals(in + 1, slots.size());
      for (int s = 0; s < in; s++) {
        // Inputs and catalysts fill a grid 4 wide with a 23-pixel step from (3, 3); slot 5 lands
        // at x = 3 + 1 × 23 = 26 and y = 3 + 1 × 23 = 26.
        assertEquals(3 + s % 4 * 23, slots.get(s).x);
        assertEquals(3 + s / 4 * 23, slots.get(s).y);
        // Slots at or past the end of the inputs are the catalysts and must be flagged as such.
        assertEquals(s >= d.inputs().size(), slots.get(s).catalyst);
      }
      // The slot after the inputs and catalysts is the output, and it carries the recipe itself.
      assertSame(recipe, slots.get(in).recipe);
      assertPanel(g, 152, 4, d);
    }
  }

  @Test
  void emiMoltenSerializerRoundTripsAndRejectsBadInput() throws Exception {
    var emi = EmiHost.load();
    // Gold at 135 is serialized, read back as the same molten and amount, and written out again to
    // identical JSON.
    var json = emi.serialize(new MoltenEmiStack("gold", 135));
    var back = (EmiStack) emi.deserialize(json);
    assertInstanceOf(MoltenEmiStack.class, back);
    assertSame(Molten.GOLD, back.getKey());
    assertEquals(135, back.getAmount());
    assertEquals(json, emi.serialize(back));
    // A molten entry without an amount reads back with 90.
    assertEquals(90, emi.deserialize(JsonParser.parseString("{type:'wt_workshop:molten',molten:'iron'}")).getAmount());
    // Each bad case must give EmiStack.EMPTY: not an object, no molten, an unknown molten, a zero
    // amount, a non-numeric amount and a foreign type.
    for (String bad : List.of("[]", "{type:'wt_workshop:molten'}", "{type:'wt_workshop:molten',molten:'nope'}",
        "{type:'wt_workshop:molten',molten:'iron',amount:0}", "{type:'wt_workshop:molten',molten:'iron',amount:'x'}",
        "{type:'other',molten:'iron'}"))
      assertSame(EmiStack.EMPTY, emi.deserialize(JsonParser.parseString(bad)), bad);
  }

  @Test
  void withBothViewersOnlyEmiRegisters() throws Exception {
    // EMI is loaded first, then JEI; with both present, every JEI list and WorkshopJei.TYPES must
    // stay empty while EMI gets categories and recipes.
    var emi = EmiHost.load();
    var jei = JeiHost.load();
    assertEquals(Kind.values().length, emi.categories.size());
    assertFalse(emi.recipes.isEmpty());
    assertTrue(jei.categories.isEmpty() && jei.recipes.isEmpty() && jei.catalysts.isEmpty());
    assertTrue(jei.ingredients.isEmpty() && jei.subtypes.isEmpty() && jei.clickAreas.isEmpty());
    assertTrue(WorkshopJei.TYPES.isEmpty());
  }
}
