// Stand-in for Minecraft 1.21.1's tag loading: the tag store the host fills from data/<ns>/tags/**.
package net.minecraft.tags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Tag files merge as data packs do: entries of every copy add up, {@code "replace": true} drops what came
 * before. An entry is an id, {@code #ns:tag} (the other tag's members).
 */
public final class TagLoader {
    // registry id (e.g. minecraft:block) -> tag id -> raw entries
    private static final Map<ResourceLocation, Map<ResourceLocation, List<String>>> RAW = new HashMap<>();
    private static final Map<TagKey<?>, Set<ResourceLocation>> RESOLVED = new HashMap<>();

    private TagLoader() {
    }

    /** Adds one tag file's values ("ns:id" or "#ns:tag"); {@code registry} is e.g. minecraft:block. */
    public static synchronized void add(ResourceLocation registry, ResourceLocation tag, List<String> values, boolean replace) {
        List<String> entries = RAW.computeIfAbsent(registry, k -> new HashMap<>()).computeIfAbsent(tag, k -> new ArrayList<>());
        if (replace) entries.clear();
        entries.addAll(values);
        RESOLVED.clear();
    }

    public static synchronized void clear() {
        RAW.clear();
        RESOLVED.clear();
    }

    /** Every id in the tag, nested tags resolved. */
    public static synchronized Set<ResourceLocation> ids(TagKey<?> tag) {
        return RESOLVED.computeIfAbsent(tag, t -> {
            Set<ResourceLocation> out = new LinkedHashSet<>();
            resolve(tag.registry().location(), tag.location(), out, new HashSet<>());
            return Set.copyOf(out);
        });
    }

    private static void resolve(ResourceLocation registry, ResourceLocation tag, Set<ResourceLocation> out,
                                Set<ResourceLocation> seen) {
        if (!seen.add(tag)) return;
        for (String entry : RAW.getOrDefault(registry, Map.of()).getOrDefault(tag, List.of())) {
            if (entry.startsWith("#")) resolve(registry, ResourceLocation.parse(entry.substring(1)), out, seen);
            else out.add(ResourceLocation.parse(entry));
        }
    }

    public static boolean contains(TagKey<?> tag, ResourceLocation id) {
        return ids(tag).contains(id);
    }

    /** Whether a registered value (item, block...) is in the tag. */
    public static <T> boolean contains(TagKey<T> tag, T value) {
        ResourceLocation id = BuiltInRegistries.registry(tag.registry()).getKey(value);
        return id != null && contains(tag, id);
    }
}
