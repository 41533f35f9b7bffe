/*
 * An item tied to one SlotExpansion, stacking to 16, whose behaviour here is its tooltip: a gold
 * line with the tier and the configured upgrade-slot count, an optional ability-slot line, then
 * two fixed hints. Counts are read from WorkshopConfig each time the tooltip is built, so config
 * changes show without new items.
 */
package net.calneno.part;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.calneno.WorkshopConfig;
import net.calneno.tool.SlotExpansion;

/** An item that grants a tool extra upgrade slots. */
public final class ExpansionItem extends Item {

  public final SlotExpansion expansion;

  public ExpansionItem(SlotExpansion expansion) {
    super(new Properties().stacksTo(16));
    this.expansion = expansion;
  }

  @Override
  public void appendHoverText(ItemStack stack, Item.TooltipContext ctx, List<Component> tips, TooltipFlag flag) {
    tips.add(Component.translatable(
        "tooltip.wt_workshop.expansion", expansion.tier(), WorkshopConfig.expansionUpgradeSlots())
        .withStyle(ChatFormatting.GOLD));
    // Only ASTRAL mentions ability slots, and the line is left out when the configured count is
    // zero or below.
    if (expansion == SlotExpansion.ASTRAL && WorkshopConfig.finalExpansionAbilitySlots() > 0) {
      tips.add(Component.translatable(
          "tooltip.wt_workshop.expansion_ability", WorkshopConfig.finalExpansionAbilitySlots())
          .withStyle(ChatFormatting.LIGHT_PURPLE));
    }
    tips.add(Component.translatable("tooltip.wt_workshop.expansion_order").withStyle(ChatFormatting.GRAY));
    tips.add(Component.translatable("tooltip.wt_workshop.expansion_permanent").withStyle(ChatFormatting.DARK_GRAY));
  }
}
