package net.calneno.tool;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Derives the modifiers a client should style a tool model for, directly from its {@link ToolData}.
 */
public final class ModifierAppearance {
    private ModifierAppearance() {
    }

    /**
     * The style modifiers, in fixed order: index i corresponds to bit i of {@link #flags}.
     */
    public static final List<Modifier> STYLES = List.of(
            Modifier.HASTE, Modifier.LUCK, Modifier.DIAMOND,
            Modifier.SHARPNESS, Modifier.REINFORCED, Modifier.FIERY, Modifier.SIPHONING);

    /** The active style flags of {@code stack}: bit i is {@link #STYLES} index i. */
    public static int flags(ItemStack stack) {
        ToolData d = WorkshopTool.data(stack);
        // A stack without tool data has no style flags.
        if (d == null)
            return 0;
        int flags = 0;
        for (int i = 0; i < STYLES.size(); i++)
            if (d.modifierLevel(STYLES.get(i)) > 0)
                flags |= 1 << i;
        return flags;
    }
}
