// Stand-in for Minecraft 1.21.1's Advancement: its criteria and which of them are required.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** @param requirements groups of criterion names; each group needs one done criterion */
public record Advancement(List<List<String>> requirements) {
    /** Reads an advancement file; without "requirements" every criterion is required. */
    public static Advancement fromJson(JsonObject json) {
        List<List<String>> req = new ArrayList<>();
        if (json.has("requirements")) {
            for (JsonElement g : json.getAsJsonArray("requirements"))
                req.add(g.getAsJsonArray().asList().stream().map(JsonElement::getAsString).toList());
        } else {
            json.getAsJsonObject("criteria").keySet().forEach(c -> req.add(List.of(c)));
        }
        if (req.isEmpty()) throw new IllegalArgumentException("Advancement has no criteria");
        return new Advancement(List.copyOf(req));
    }
}
