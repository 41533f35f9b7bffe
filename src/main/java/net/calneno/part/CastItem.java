package net.calneno.part;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.calneno.smeltery.Molten;

import org.jetbrains.annotations.Nullable;

/** A cast for one part type; a null type makes a one-ingot cast. */
public class CastItem extends Item {

  @Nullable
  public final PartType type;

  public CastItem(@Nullable PartType type) {
    super(new Properties().stacksTo(16));
    this.type = type;
  }

  /** Millibuckets of molten material this cast takes (90 per cost point). */
  public int amount() {
    // A null type is the one-ingot cast at 90 mB. A pickaxe head cast takes 3 × 90 = 270 mB.
    return type == null ? Molten.INGOT : type.castAmount();
  }

  @Override
  public void appendHoverText(ItemStack stack, Item.TooltipContext ctx, List<Component> tips, TooltipFlag flag) {
    // The cost is shown in ingots, so 270 mB displays as 3.
    tips.add(Component.translatable("tooltip.wt_workshop.cast.cost", amount() / Molten.INGOT).withStyle(ChatFormatting.GOLD));
    tips.add(Component.translatable("tooltip.wt_workshop.cast.use").withStyle(ChatFormatting.GRAY));
  }
}
