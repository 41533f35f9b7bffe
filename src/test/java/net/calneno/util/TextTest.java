/*
 * Checks item tooltips and translation keys through the client's tooltip builder. tip() sets the
 * Shift state, builds the tooltip for a stack and resets Shift in finally, so later tests see it
 * released. The part and tool tests compare the plain lines exactly, then check that Shift keeps
 * those lines, adds an indented description after each named trait or modifier, and lists the
 * parts at the end. The language test gathers every key composed from the mod's registries and
 * enums and expects the loaded language to have each one.
 */
package net.calneno.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.calneno.Play;
import net.calneno.Registration;
import net.calneno.compat.ViewerRecipes;
import net.calneno.material.Materials;
import net.calneno.material.PartRole;
import net.calneno.material.Trait;
import net.calneno.part.PartItem;
import net.calneno.part.PartType;
import net.calneno.smeltery.Molten;
import net.calneno.tool.Modifier;
import net.calneno.tool.ToolData;
import net.calneno.tool.ToolType;
import net.calneno.tool.WorkshopTool;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tiers;
import org.junit.jupiter.api.Test;

class TextTest {
  /** The tooltip as the player sees it, Shift held or not. */
  private static List<Component> tip(ItemStack stack, boolean shift) {
    var mc = Minecraft.getInstance();
    mc.setShiftDown(shift);
    try {
      return Screen.getTooltipFromItem(mc, stack);
    } finally {
      mc.setShiftDown(false);
    }
  }

  private static List<String> read(ItemStack stack, boolean shift) {
    return tip(stack, shift).stream().map(Component::getString).toList();
  }

  /** Each named line is followed by its indented, translated description. */
  private static void described(List<String> lines, String... names) {
    for (var n : names) {
      var next = lines.get(lines.indexOf(n) + 1);
      // Over ten characters with no wt_workshop text means the description was translated and not
      // shown as its raw key.
      assertTrue(next.startsWith("  ") && next.length() > 10 && !next.contains("wt_workshop"), n + ": " + next);
    }
  }

  @Test
  void partTooltip() {
    Play.fresh();
    var head = PartItem.create(PartType.PICKAXE_HEAD, Materials.IRON);
    var plain = read(head, false);
    assertEquals(List.of("Iron Pickaxe Head", "Durability: 280", "Mining Speed: 6", "Attack: 2", "Tier: Iron",
        "Magnetic", "Hold Shift for details"), plain);
    var shift = read(head, true);
    // With Shift the first six lines match, and the hint line is replaced by Magnetic's
    // description, so the tooltip still has 7 lines.
    assertEquals(plain.subList(0, 6), shift.subList(0, 6));
    assertEquals(7, shift.size());
    described(shift, "Magnetic");
    // Handles show multipliers, bindings signed percents and no attack or tier.
    assertEquals(List.of("Durability: ×1.35", "Mining Speed: ×0.95", "Attack: ×1.05", "Balanced"),
        read(PartItem.create(PartType.HANDLE, Materials.IRON), false).subList(1, 5));
    assertEquals(List.of("Leather Binding", "Durability: +15%", "Mining Speed: +0%", "Tanned", "Hold Shift for details"),
        read(PartItem.create(PartType.BINDING, Materials.LEATHER), false));
    // Diamond makes no handle; a part without a material is invalid too.
    for (var bad : List.of(PartItem.create(PartType.HANDLE, Materials.DIAMOND),
        new ItemStack(Registration.PARTS.get(PartType.BINDING).get()))) {
      var lines = tip(bad, true);
      assertEquals(2, lines.size());
      assertTrue(lines.get(1).getString().startsWith("Invalid part"));
      assertEquals(TextColor.fromLegacyFormat(ChatFormatting.RED), lines.get(1).getStyle().getColor());
    }
  }

  @Test
  void toolTooltip() {
    Play.fresh();
    var data = ToolData.of("iron", "wood", "leather").withModifierAdded(Modifier.HASTE).withProgress("luck", 10)
        .withExpansion("copper").withXp(2, 50);
    var tool = WorkshopTool.create(ToolType.PICKAXE, data);
    tool.setDamageValue(35);
    // 280 × 1.15 leather × 1.04 (level 2) = 335; speed 6 × 1.2 haste × 1.04; 3 + 2 levels + 1 expansion slots.
    var plain = read(tool, false);
    assertEquals(List.of("Iron Pickaxe", "Level 2 · XP 50 / 256", "Durability: 300 / 335", "Mining Speed: 7.49",
        "Tier: Iron", "Free slots: 5/6 upgrades, 1/1 abilities", "Expansion tier: 1", "Haste I",
        "Luck I: 10/32 points", "Ecological", "Magnetic", "Tanned", "Hold Shift for details"), plain);
    var shift = read(tool, true);
    // Shift removes the hint and adds the four descriptions and the three part lines: 13 - 1 + 4 +
    // 3 = 19.
    assertEquals(plain.size() - 1 + 4 + 3, shift.size());
    described(shift, "Haste I", "Ecological", "Magnetic", "Tanned");
    assertEquals(List.of("Pickaxe Head: Iron", "Handle: Wood", "Binding: Leather"), shift.subList(shift.size() - 3, shift.size()));
  }

  @Test
  void langHasEveryComposedKey() {
    Play.fresh();
    // These keys come from no registry or enum, so they are listed by hand.
    var keys = new ArrayList<>(List.of("itemGroup.wt_workshop", "wt_workshop.level_suffix", "wt_workshop.tier.custom",
        "tier.wt_workshop.custom"));
    for (var k : BuiltInRegistries.ITEM.keySet())
      if (k.getNamespace().equals(Registration.ID))
        keys.addAll(List.of("item.wt_workshop." + k.getPath(), BuiltInRegistries.ITEM.get(k).getDescriptionId()));
    for (var k : BuiltInRegistries.BLOCK.keySet())
      if (k.getNamespace().equals(Registration.ID)) keys.add(BuiltInRegistries.BLOCK.get(k).getDescriptionId());
    Materials.all().forEach(m -> keys.add(m.translationKey()));
    Molten.all().forEach(m -> keys.add("molten.wt_workshop." + m.id()));
    for (var t : Trait.values()) keys.addAll(List.of("trait.wt_workshop." + t.id(), "trait.wt_workshop." + t.id() + ".desc"));
    for (var m : Modifier.values()) keys.addAll(List.of("modifier.wt_workshop." + m.id(), "modifier.wt_workshop." + m.id() + ".desc"));
    for (var r : PartRole.values()) keys.add("role.wt_workshop." + r.name().toLowerCase(Locale.ROOT));
    // Every vanilla tier needs both key forms, with the name lowercased in the root locale.
    for (var t : Tiers.values())
      keys.addAll(List.of("wt_workshop.tier." + t.name().toLowerCase(Locale.ROOT), "tier.wt_workshop." + t.name().toLowerCase(Locale.ROOT)));
    for (var k : ViewerRecipes.Kind.values()) keys.add("category.wt_workshop." + k.id());
    var lang = Language.getInstance();
    // Comparing against an empty list makes a failure print the missing keys.
    assertEquals(List.of(), keys.stream().filter(k -> !lang.has(k)).toList());
  }
}
