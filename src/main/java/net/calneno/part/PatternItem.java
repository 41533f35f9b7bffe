/*
 * A pattern item tied to one PartType, stacking to 16. Its tooltip shows the type's cost in gold
 * and a gray usage hint.
 */
package net.calneno.part;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** A pattern for one part type. */
public class PatternItem extends Item {

  public final PartType type;

  public PatternItem(PartType type) {
    super(new Properties().stacksTo(16));
    this.type = type;
  }

  @Override
  public void appendHoverText(ItemStack stack, Item.TooltipContext ctx, List<Component> tips, TooltipFlag flag) {
    // The raw ingot count from PartType, not millibuckets: a pickaxe head pattern shows 3.
    tips.add(Component.translatable("tooltip.wt_workshop.pattern.cost", type.cost)
        .withStyle(ChatFormatting.GOLD));
    tips.add(Component.translatable("tooltip.wt_workshop.pattern.use").withStyle(ChatFormatting.GRAY));
  }
}
