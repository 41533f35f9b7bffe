/*
 * Slot expansions ranked by declaration order. Each one maps to its registered ExpansionItem and
 * back through that item's expansion field.
 */
package net.calneno.tool;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.calneno.Registration;
import net.calneno.part.ExpansionItem;

/** Tool slot expansions, ordered by tier. */
public enum SlotExpansion {
    COPPER,
    GILDED,
    ASTRAL;

    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    public int tier() {
        // COPPER is tier 1 and ASTRAL tier 3, so reordering the constants changes tiers.
        return ordinal() + 1;
    }

    public Component displayName() {
        return Component.translatable("item.wt_workshop." + id() + "_expansion_brace");
    }

    public ItemStack item() {
        return new ItemStack(Registration.EXPANSIONS.get(this).get());
    }

    public static SlotExpansion of(ItemStack stack) {
        // Returns null for any item that is not an ExpansionItem.
        return stack.getItem() instanceof ExpansionItem item ? item.expansion : null;
    }
}
