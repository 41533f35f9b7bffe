/*
 * Tool modifiers, each with a slot category, a base level cap, the ingredient value needed per
 * level, a name colour, a map of ingredient items to value and an optional rule on ToolType.
 * Ingredients are found by forIngredient and names by byId, both scanning values() in declaration
 * order. conflictsWith and requires set which modifiers may be combined. Siphoning takes its
 * enforced cap and its description figures from WorkshopConfig.
 */
package net.calneno.tool;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.calneno.WorkshopConfig;

import org.jetbrains.annotations.Nullable;

/**
 * A modifier applied to a tool from ingredient items. Each ingredient adds a value towards the next level,
 * up to {@link #maxLevel}.
 */
public enum Modifier {
    /**
     * At 16 value per level, one redstone block (9) plus 7 redstone reach one level; five levels
     * need 80.
     */
    HASTE(Slot.UPGRADE, 5, 16, ChatFormatting.RED,
            Map.of(Items.REDSTONE, 1, Items.REDSTONE_BLOCK, 9)),
    SHARPNESS(Slot.UPGRADE, 5, 16, ChatFormatting.WHITE,
            Map.of(Items.QUARTZ, 1, Items.QUARTZ_BLOCK, 4)),
    REINFORCED(Slot.UPGRADE, 5, 2, ChatFormatting.GRAY,
            Map.of(Items.OBSIDIAN, 1)),
    LUCK(Slot.UPGRADE, 3, 32, ChatFormatting.AQUA,
            Map.of(Items.LAPIS_LAZULI, 1, Items.LAPIS_BLOCK, 9)),
    FIERY(Slot.UPGRADE, 2, 12, ChatFormatting.GOLD,
            Map.of(Items.BLAZE_POWDER, 1)),
    KNOCKBACK(Slot.UPGRADE, 2, 8, ChatFormatting.GREEN,
            Map.of(Items.SLIME_BALL, 1, Items.SLIME_BLOCK, 9)),
    MAGNETIC(Slot.UPGRADE, 1, 1, ChatFormatting.WHITE,
            Map.of(Items.COMPASS, 1)),
    /**
     * Allowed only on tool types whose isHeavy is true.
     */
    EXPANDED(Slot.UPGRADE, 2, 4, ChatFormatting.AQUA,
            Map.of(Items.PISTON, 1), ToolType::isHeavy),
    DIAMOND(Slot.UPGRADE, 1, 1, ChatFormatting.AQUA,
            Map.of(Items.DIAMOND, 1)),
    EMERALD(Slot.UPGRADE, 1, 1, ChatFormatting.GREEN,
            Map.of(Items.EMERALD, 1)),
    NETHERITE(Slot.UPGRADE, 1, 1, ChatFormatting.RED,
            Map.of(Items.NETHERITE_INGOT, 1)),
    SILKY(Slot.ABILITY, 1, 1, ChatFormatting.LIGHT_PURPLE,
            Map.of(Items.GOLDEN_APPLE, 1)),
    /**
     * Autosmelt is refused on melee tool types.
     */
    AUTOSMELT(Slot.ABILITY, 1, 4, ChatFormatting.GOLD,
            Map.of(Items.BLAZE_ROD, 1), tool -> !tool.isMelee()),
    /**
     * Siphoning is allowed on melee types and on the two axe types.
     */
    SIPHONING(Slot.ABILITY, 3, 4, ChatFormatting.DARK_RED,
            Map.of(Items.GHAST_TEAR, 1), tool -> tool.isMelee() || tool == ToolType.AXE || tool == ToolType.BROAD_AXE),
    MENDING(Slot.ABILITY, 1, 16, ChatFormatting.YELLOW,
            Map.of(Items.EXPERIENCE_BOTTLE, 1));

    public enum Slot {
        UPGRADE,
        ABILITY
    }

    public final Slot slot;

    /** The base level cap. */
    public final int maxLevel;

    /** Ingredient value needed per level (Reinforced needs two Obsidian per level). */
    public final int perLevel;

    /** Text colour of the modifier's name. */
    public final ChatFormatting color;
    /**
     * Maps each ingredient item to the value it adds; valueOf returns 0 for any other item.
     */
    private final Map<Item, Integer> inputs;
    private final Predicate<ToolType> allowed;

    Modifier(Slot slot, int maxLevel, int perLevel, ChatFormatting color, Map<Item, Integer> inputs) {
        // Without a rule, every tool type is allowed.
        this(slot, maxLevel, perLevel, color, inputs, type -> true);
    }

    Modifier(Slot slot, int maxLevel, int perLevel, ChatFormatting color, Map<Item, Integer> inputs,
             Predicate<ToolType> allowed) {
        this.slot = slot;
        this.maxLevel = maxLevel;
        this.perLevel = perLevel;
        this.color = color;
        this.inputs = new LinkedHashMap<>(inputs);
        this.allowed = allowed;
    }

    public String id() {
        // Locale.ROOT keeps the lower-casing the same on every system locale; the id forms
        // translation keys and is what byId matches.
        return name().toLowerCase(Locale.ROOT);
    }

    /** The enforced cap; Siphoning's comes from the config. */
    public int maximumLevel() {
        // displayName still checks the base maxLevel, so the level suffix does not follow the
        // configured Siphoning cap.
        return this == SIPHONING ? WorkshopConfig.siphoningMaxLevel() : maxLevel;
    }

    public boolean allowedOn(ToolType type) {
        return allowed.test(type);
    }

    public int valueOf(ItemStack stack) {
        return inputs.getOrDefault(stack.getItem(), 0);
    }

    public Set<Item> inputItems() {
        return inputs.keySet();
    }

    /** Silky cannot be combined with Luck or Autosmelt. */
    public boolean conflictsWith(Modifier other) {
        // The check runs both ways, so the order of arguments does not matter.
        return (this == SILKY && (other == LUCK || other == AUTOSMELT))
                || (other == SILKY && (this == LUCK || this == AUTOSMELT));
    }

    /** The modifier that must already be present before this one, if any. */
    @Nullable
    public Modifier requires() {
        // Netherite can be added only after Diamond; no other modifier has a prerequisite.
        return this == NETHERITE ? DIAMOND : null;
    }

    public Component displayName(int level) {
        Component name = Component.translatable("modifier.wt_workshop." + id());
        // Single-level modifiers show only their name, without a level numeral.
        MutableComponent displayed = maxLevel > 1
                ? Component.translatable("wt_workshop.level_suffix", name,
                Component.translatable("enchantment.level." + level))
                : name.copy();
        return displayed.withStyle(color);
    }

    public Component description() {
        // The fraction is shown as a percentage and the cooldown is converted from ticks to
        // seconds at 20 ticks per second.
        if (this == SIPHONING)
            return Component.translatable("modifier.wt_workshop.siphoning.desc",
                    WorkshopConfig.siphoningFraction() * 100.0F,
                    WorkshopConfig.siphoningCap(),
                    WorkshopConfig.siphoningCooldown() / 20.0F).withStyle(ChatFormatting.DARK_GRAY);
        return Component.translatable("modifier.wt_workshop." + id() + ".desc").withStyle(ChatFormatting.DARK_GRAY);
    }

    @Nullable
    public static Modifier forIngredient(ItemStack stack) {
        // Returns the first modifier in declaration order whose map gives the stack a positive
        // value, or null.
        for (Modifier modifier : values()) if (modifier.valueOf(stack) > 0) return modifier;
        return null;
    }

    @Nullable
    public static Modifier byId(String id) {
        for (Modifier modifier : values()) if (modifier.id().equals(id)) return modifier;
        return null;
    }
}
