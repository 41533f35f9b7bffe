// Stand-in for Minecraft 1.21.1's ServerAdvancementManager: the advancements loaded from data/*/advancement/.
package net.minecraft.server;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    /** Parses and keeps one advancement file; id is &lt;ns&gt;:&lt;path under advancement/ without .json&gt;. */
    public void load(ResourceLocation id, JsonElement json) {
        advancements.put(id, new AdvancementHolder(id, Advancement.fromJson(json.getAsJsonObject())));
    }

    @Nullable
    public AdvancementHolder get(ResourceLocation id) {
        return advancements.get(id);
    }

    public Collection<AdvancementHolder> getAllAdvancements() {
        return Collections.unmodifiableCollection(advancements.values());
    }
}
