/*
 * Describes one modifier supplied by an addon: its key, slot kind, level cap, points needed per
 * level, the ingredient that feeds it, the tool types that accept it, tooltip text and colour,
 * conflicting ids, wear saving per level and an overlay model per tool type. The compact
 * constructor rejects null components and a non-positive pointsPerLevel, so every instance that
 * exists has them set.
 */
package net.calneno.api;

import java.util.Objects;
import java.util.Set;
import java.util.function.DoubleSupplier;
import java.util.function.Function;
import java.util.function.IntSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.calneno.tool.Modifier;
import net.calneno.tool.ToolType;

public record AddonModifier(ResourceLocation key, Modifier.Slot slot, IntSupplier maximumLevel, int pointsPerLevel,
                            Supplier<Ingredient> ingredient, Predicate<ToolType> allowed,
                            Supplier<Component> description, ChatFormatting colour, Set<String> conflicts,
                            DoubleSupplier durabilitySavingPerLevel, Function<ToolType, ResourceLocation> overlayModel) {
    public AddonModifier {
        Objects.requireNonNull(key);
        Objects.requireNonNull(slot);
        Objects.requireNonNull(maximumLevel);
        Objects.requireNonNull(ingredient);
        Objects.requireNonNull(allowed);
        Objects.requireNonNull(description);
        Objects.requireNonNull(colour);
        Objects.requireNonNull(durabilitySavingPerLevel);
        Objects.requireNonNull(overlayModel);
        // Set.copyOf stores an unmodifiable copy, so later changes to the caller's set do not
        // reach the record, and it throws on a null set or a null element.
        conflicts = Set.copyOf(conflicts);
        // Values of 0 or less throw; the tooltip shows progress as points out of this number.
        if (pointsPerLevel < 1) throw new IllegalArgumentException("pointsPerLevel must be positive");
    }

    public String id() {
        return key.toString();
    }

    public int maxLevel() {
        // The supplier is read on every call, so the cap can follow config changes; a negative
        // result such as -2 becomes 0.
        return Math.max(0, maximumLevel.getAsInt());
    }

    public int valueOf(ItemStack item) {
        // An empty stack never counts; any stack the ingredient accepts counts as 1, whatever its
        // size.
        return !item.isEmpty() && ingredient.get().test(item) ? 1 : 0;
    }

    public Component displayName(int level) {
        // For key addon:keen at level 2 this uses the keys modifier.addon.keen and
        // enchantment.level.2 inside the level suffix text, styled in the modifier's colour.
        return Component.translatable("wt_workshop.level_suffix", Component.translatable("modifier." + key.getNamespace() + "." + key.getPath()), Component.translatable("enchantment.level." + level)).withStyle(colour);
    }
}
