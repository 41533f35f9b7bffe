/*
 * Keeps a global registry of addon modifiers keyed by id string; the TreeMap keeps iteration in id
 * order. Registration works until freeze is called and throws afterwards. Lookups match stacks
 * against every modifier, tooltip builds lines for the addon modifiers recorded on a tool, and
 * remainingWearFactor multiplies all registered wear savings into one factor.
 */
package net.calneno.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.calneno.tool.Modifier;
import net.calneno.tool.ToolData;

public final class AddonModifiers {
    private static final Map<String, AddonModifier> VALUES = new TreeMap<>();
    /**
     * Set only by freeze and never cleared, so register fails for the rest of the run once it is
     * set.
     */
    private static boolean frozen;

    public static synchronized void register(AddonModifier modifier) {
        if (frozen) throw new IllegalStateException("Register modifiers during mod construction");
        // The two reserved namespaces are refused so addon ids stay separate from these.
        if (modifier.key().getNamespace().equals("minecraft") || modifier.key().getNamespace().equals("wt_workshop"))
            throw new IllegalArgumentException("Use your own addon namespace");
        // putIfAbsent leaves the first registration in place; a second one with the same id throws
        // without replacing it.
        if (VALUES.putIfAbsent(modifier.id(), modifier) != null) throw new IllegalArgumentException("Duplicate modifier " + modifier.id());
    }

    public static void freeze() {
        frozen = true;
    }

    public static Collection<AddonModifier> values() {
        // Returns a snapshot in id order; later registrations do not show in it.
        return List.copyOf(VALUES.values());
    }

    public static AddonModifier get(String id) {
        return VALUES.get(id);
    }

    public static List<AddonModifier> matching(ItemStack stack) {
        return VALUES.values().stream().filter(m -> m.valueOf(stack) > 0).toList();
    }

    // Returns null when no modifier or more than one modifier accepts the stack
    public static AddonModifier forIngredient(ItemStack stack) {
        AddonModifier found = null;
        // Stops as soon as a second accepting modifier appears, without checking the rest.
        for (var m : VALUES.values()) if (m.valueOf(stack) > 0) {
            if (found != null) return null;
            found = m;
        }
        return found;
    }

    public static List<Component> tooltip(ToolData data, boolean details) {
        var out = new ArrayList<Component>();
        // The union of applied and in-progress ids, sorted, so an id with both a level and
        // progress is listed once.
        var ids = new TreeSet<String>(data.modifiers());
        ids.addAll(data.progress().keySet());
        for (var id : ids) {
            // Ids that Modifier.byId resolves are skipped, so only ids unknown there are handled
            // here.
            if (Modifier.byId(id) != null) continue;
            var m = get(id);
            int level = data.modifierLevel(id), progress = data.progressOf(id);
            // An id with no registered modifier gets a single placeholder line and no level or
            // progress lines.
            if (m == null) {
                out.add(Component.translatable("tooltip.wt_workshop.addon_missing", id));
                continue;
            }
            if (level > 0) {
                out.add(m.displayName(level));
                if (details) out.add(m.description().get());
            }
            // Progress points toward the next level, e.g. level 1 with 3 of 5 points shows the
            // level 2 name with 3 and 5.
            if (progress > 0) out.add(Component.translatable("tooltip.wt_workshop.tool.progress", m.displayName(level + 1), progress, m.pointsPerLevel()));
        }
        return List.copyOf(out);
    }

    public static float remainingWearFactor(ToolData data) {
        double remaining = 1.0;
        for (var m : VALUES.values()) {
            int level = Math.min(data.modifierLevel(m.id()), m.maxLevel());
            // Each factor clamps the saving to 0..0.9 and caps the level at the current maxLevel;
            // savings of 0.3 and 0.5 give 0.7 × 0.5 = 0.35, and level 0 leaves a factor of 1.
            remaining *= 1.0 - Math.clamp(level * m.durabilitySavingPerLevel().getAsDouble(), 0.0, 0.9);
        }
        return (float) remaining;
    }
}
