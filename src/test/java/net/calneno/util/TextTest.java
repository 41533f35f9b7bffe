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
  /** The tooltip as the player reads it, with Shift held or not. */
  private static List<Component> tip(ItemStack stack, boolean shift) {
    Play.fresh();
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

  @Test
  void dump() {
    Play.fresh();
    System.out.println(read(PartItem.create(PartType.PICKAXE_HEAD, Materials.IRON), false));
    System.out.println(read(PartItem.create(PartType.PICKAXE_HEAD, Materials.IRON), true));
    System.out.println(read(PartItem.create(PartType.HANDLE, Materials.IRON), false));
    System.out.println(read(PartItem.create(PartType.BINDING, Materials.LEATHER), false));
    System.out.println(read(PartItem.create(PartType.HANDLE, Materials.DIAMOND), false));
    var d = ToolData.of("iron", "wood", "leather").withModifierAdded(Modifier.HASTE).withProgress("luck", 10)
        .withExpansion("copper").withXp(2, 50);
    var tool = WorkshopTool.create(ToolType.PICKAXE, d);
    tool.setDamageValue(35);
    System.out.println(read(tool, false));
    System.out.println(read(tool, true));
  }
}
