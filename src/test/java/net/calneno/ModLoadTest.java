/*
 * Checks the mod's startup against the booted host. Every static holder in Registration must
 * resolve to a registered object, and the counts of items and menus must match the type counts.
 * Addon modifiers must be refused once setup is over, the creative tab must show the expected
 * items, and a server config reload must change a tool's upgrade slots. Each test starts with
 * Play.fresh, so no menu or item carries over from another test.
 */
package net.calneno;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import net.calneno.api.AddonModifier;
import net.calneno.api.AddonModifiers;
import net.calneno.material.Materials;
import net.calneno.part.PartItem;
import net.calneno.part.PartType;
import net.calneno.tool.ToolStats;
import net.calneno.tool.ToolType;
import net.calneno.tool.WorkshopTool;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredHolder;
import org.junit.jupiter.api.Test;
import standin.Host;

class ModLoadTest {
  @Test
  void everyEntryResolvesAndAddonsCloseAfterSetup() throws Exception {
    Play.fresh();
    var holders = new ArrayList<DeferredHolder<?, ?>>();
    // Public static fields are scanned by reflection. A field that holds a Map adds each of its
    // values, each cast to DeferredHolder, so the per-type maps are checked entry by entry.
    for (var f : Registration.class.getFields()) {
      if (!Modifier.isStatic(f.getModifiers())) continue;
      if (f.get(null) instanceof DeferredHolder<?, ?> h) holders.add(h);
      if (f.get(null) instanceof Map<?, ?> m) m.values().forEach(h -> holders.add((DeferredHolder<?, ?>) h));
    }
    var registries = List.of(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK, BuiltInRegistries.MENU,
        BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.RECIPE_TYPE, BuiltInRegistries.RECIPE_SERIALIZER,
        BuiltInRegistries.DATA_COMPONENT_TYPE, BuiltInRegistries.CREATIVE_MODE_TAB);
    for (var h : holders) {
      Object v = h.get();
      // A holder passes when its value equals the entry under its id in any of the eight
      // registries listed above.
      assertTrue(registries.stream().anyMatch(r -> v.equals(r.get(h.getId()))), "unregistered " + h.getId());
    }
    // The item register holds the guide, 3 block items, blank pattern, ingot cast, 2 alloys and the maps.
    long items = BuiltInRegistries.ITEM.keySet().stream().filter(k -> k.getNamespace().equals(Registration.ID)).count();
    // The fixed 8 matches the list in the comment above. The other terms grow with the enum sizes
    // and the legacy map, so one more PartType adds three items and one more ToolType adds one.
    assertEquals(8 + PartType.values().length * 3 + 3 + ToolType.values().length + Registration.LEGACY_PARTS.size(), items);
    assertEquals(3, holders.stream().filter(h -> h.get() instanceof net.minecraft.world.inventory.MenuType<?>).count());

    // This modifier is built after loading has finished. register must throw
    // IllegalStateException, and the id must then look up as null, so a refused registration
    // leaves no entry behind.
    var late = new AddonModifier(ResourceLocation.fromNamespaceAndPath("addon", "late"), net.calneno.tool.Modifier.Slot.UPGRADE,
        () -> 1, 1, () -> Ingredient.of(), t -> true, net.minecraft.network.chat.Component::empty, ChatFormatting.WHITE,
        Set.of(), () -> 0, t -> null);
    assertThrows(IllegalStateException.class, () -> AddonModifiers.register(late));
    assertNull(AddonModifiers.get("addon:late"));
  }

  @Test
  void creativeTabListsTheWorkshop() {
    Play.fresh();
    var tab = Registration.TAB.get().getDisplayItems();
    Set<String> shown = tab.stream().map(ModLoadTest::describe).collect(Collectors.toSet());
    var wanted = new ArrayList<>(List.of("workshop_guide", "tool_station", "part_builder", "smeltery", "blank_pattern",
        "ingot_cast", "rose_gold_ingot", "amethyst_bronze_ingot"));
    Registration.EXPANSIONS.values().forEach(e -> wanted.add(e.getId().getPath()));
    Registration.PATTERNS.values().forEach(e -> wanted.add(e.getId().getPath()));
    Registration.CASTS.values().forEach(e -> wanted.add(e.getId().getPath()));
    assertTrue(shown.containsAll(wanted), () -> "missing from " + shown);
    for (var t : ToolType.values())
      assertTrue(tab.stream().anyMatch(s -> s.is(Registration.TOOLS.get(t).get()) && WorkshopTool.data(s).valid()), t::id);
    for (var pt : PartType.values())
      for (var m : Materials.all())
        assertEquals(m.supports(pt.role), shown.contains(pt.id() + "/" + m.id()), pt.id() + "/" + m.id());
    assertTrue(Registration.LEGACY_PARTS.values().stream().noneMatch(l -> tab.stream().anyMatch(s -> s.is(l.get()))));
  }

  @Test
  void serverConfigSetsUpgradeSlots() throws Exception {
    Play.fresh();
    var pos = new BlockPos(40, 64, 40);
    Play.place(pos, Registration.TOOL_STATION.get());
    Play.use(pos);
    // Slots 1 to 3 take the head, handle and binding. Slot 0 then holds the built pickaxe, which
    // take picks up and clears from the cursor.
    Play.put(1, PartItem.create(PartType.PICKAXE_HEAD, Materials.IRON));
    Play.put(2, PartItem.create(PartType.HANDLE, Materials.WOOD));
    Play.put(3, PartItem.create(PartType.BINDING, Materials.STRING));
    var data = WorkshopTool.data(Play.take(0));
    assertEquals(3, ToolStats.of(ToolType.PICKAXE, data).upgradeSlots());
    var file = Path.of(System.getProperty("standin.runDir", "."), "serverconfig", "wt_workshop-server.toml");
    var before = Files.readString(file);
    try {
      // Only the first baseUpgradeSlots line is rewritten. If the file has no such line,
      // replaceFirst leaves it unchanged and the next assertion fails.
      Files.writeString(file, before.replaceFirst("baseUpgradeSlots = \\d+", "baseUpgradeSlots = 5"));
      Host.reloadConfig();
      // Same data as before: the reload must have dropped the cached stats.
      assertEquals(5, ToolStats.of(ToolType.PICKAXE, data).upgradeSlots());
    } finally {
      // Restoring and reloading inside finally puts the original value back even when the
      // assertion fails, so later tests see the file as it was.
      Files.writeString(file, before);
      Host.reloadConfig();
    }
  }

  /** Item id, plus "/material" for a part. */
  private static String describe(ItemStack s) {
    var id = BuiltInRegistries.ITEM.getKey(s.getItem()).getPath();
    var m = s.getItem() instanceof PartItem ? PartItem.material(s) : null;
    return m == null ? id : id + "/" + m.id();
  }
}
