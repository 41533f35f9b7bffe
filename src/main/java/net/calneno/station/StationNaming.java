package net.calneno.station;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.calneno.tool.WorkshopTool;

/**
 * Tool naming at the station: formatting codes, control characters and {@code §} are stripped, and the
 * name is limited to {@link #LIMIT} code points.
 */
public final class StationNaming {
    public static final int LIMIT = 50;

    private StationNaming() {
    }

    /** Strips formatting and control characters and limits the length. */
    public static String clean(String input) {
        String plain = ChatFormatting.stripFormatting(input);
        // Input with no text yields an empty name, which removes the custom name.
        if (plain == null) {
            return "";
        }

        // Counts code points, so a surrogate pair uses one of the 50.
        int[] points = plain.codePoints()
                .filter(c -> !Character.isISOControl(c) && c != 0x00A7)
                .limit(LIMIT)
                .toArray();
        // The limit applies before trimming, so a padded name can end up shorter than LIMIT.
        return new String(points, 0, points.length).strip();
    }

    /** Sets the sanitized name, or removes it for an empty name. Returns {@code false} for a non-tool. */
    public static boolean rename(ItemStack stack, String input) {
        // A tool item without tool data is rejected as well.
        if (!(stack.getItem() instanceof WorkshopTool) || WorkshopTool.data(stack) == null) return false;
        String name = clean(input);
        // An empty result removes the custom name rather than setting a blank one.
        if (name.isEmpty()) stack.remove(DataComponents.CUSTOM_NAME);
        else stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        return true;
    }
}
