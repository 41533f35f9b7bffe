/*
 * A tool-part item for one PartType. The material lives on the stack as a PART_MATERIAL id, not in
 * the item. create builds a stack from the type's registered item and stamps that id; material
 * reads it back through Materials, and both getName and the tooltip depend on that lookup. The
 * tooltip shows the role's stat lines and the material's traits, with descriptions only while
 * shift is held.
 */
package net.calneno.part;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.calneno.Registration;
import net.calneno.material.Materials;
import net.calneno.material.ToolMaterial;
import net.calneno.util.Text;

import org.jetbrains.annotations.Nullable;

/** A tool part: {@link PartType} plus material, stored in {@link Registration#PART_MATERIAL}. */
public class PartItem extends Item {

  public final PartType type;

  public PartItem(PartType type) {
    super(new Properties());
    this.type = type;
  }

  public static ItemStack create(PartType type, ToolMaterial material) {
    var stack = new ItemStack(Registration.PARTS.get(type).get());
    stack.set(Registration.PART_MATERIAL.get(), material.id());
    return stack;
  }

  @Nullable
  public static ToolMaterial material(ItemStack stack) {
    var id = stack.get(Registration.PART_MATERIAL.get());
    // A stack without the component has no material and yields null.
    return id == null ? null : Materials.get(id);
  }

  @Override
  public Component getName(ItemStack stack) {
    var m = material(stack);
    if (m == null) {
      return super.getName(stack);
    }
    // Material and part names are joined through a translation key, so each language picks the
    // word order.
    return Component.translatable("item.wt_workshop.part_with_material", m.displayName(), super.getName(stack));
  }

  @Override
  public void appendHoverText(ItemStack stack, Item.TooltipContext ctx, List<Component> tips, TooltipFlag flag) {
    var m = material(stack);
    // A missing material, or one without stats for this part's role, gets a single red line and
    // nothing else, because statLines needs those role stats.
    if (m == null || !m.supports(type.role)) {
      tips.add(Component.translatable("tooltip.wt_workshop.part.invalid").withStyle(ChatFormatting.RED));
      return;
    }
    statLines(m, type, tips);
    var traits = m.traits(type.role);
    // Shift is read once, so every trait in this tooltip uses the same level of detail.
    var details = Text.shiftDown();
    traits.forEach((trait, level) -> {
      tips.add(trait.displayName(level));
      if (details) {
        tips.add(Text.indent(trait.description()));
      }
    });
    // The hold-shift hint appears only when there are traits whose descriptions were hidden.
    if (!traits.isEmpty() && !details) {
      tips.add(Text.holdShift());
    }
  }

  /** Adds the material's stat lines for the part's role. */
  public static void statLines(ToolMaterial m, PartType type, List<Component> tips) {
    // Heads show absolute values, with durability and speed derived through Materials. Handles
    // show multipliers, and bindings show percentages with no attack line.
    switch (type.role) {
      case HEAD -> {
        var h = m.head();
        tips.add(Text.stat("durability", Integer.toString(Materials.headDurability(m))));
        tips.add(Text.stat("mining_speed", Text.number(Materials.headSpeed(m))));
        tips.add(Text.stat("attack", Text.number(h.attack())));
        tips.add(Text.stat("tier", tierName(h.tier())));
      }
      case HANDLE -> {
        var h = m.handle();
        tips.add(Text.stat("durability", Text.multiplier(h.durability())));
        tips.add(Text.stat("mining_speed", Text.multiplier(h.speed())));
        tips.add(Text.stat("attack", Text.multiplier(h.attack())));
      }
      case BINDING -> {
        var b = m.binding();
        tips.add(Text.stat("durability", Text.percent(b.durability())));
        tips.add(Text.stat("mining_speed", Text.percent(b.speed())));
      }
    }
  }

  public static Component tierName(Tier tier) {
    // Vanilla Tiers give a lower-cased key such as wt_workshop.tier.iron. Every other Tier
    // implementation shares wt_workshop.tier.custom.
    var key = tier instanceof Tiers t ? t.name().toLowerCase(Locale.ROOT) : "custom";
    return Component.translatable("wt_workshop.tier." + key);
  }
}
