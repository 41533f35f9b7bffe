// Stand-in for Minecraft's ModelManager: bakes a placeholder for each model JSON on the class path that an item,
// a block state variant or a registered extra model names; no texture is read.
package net.minecraft.client.resources.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import standin.Host;

public class ModelManager {
    private Map<ModelResourceLocation, BakedModel> models = Map.of();

    public BakedModel getModel(ModelResourceLocation id) {
        return models.get(id);
    }

    /** Bakes the models; the returned map is the one kept, so changes to it (ModifyBakingResult) stay. */
    public Map<ModelResourceLocation, BakedModel> bake(Set<ModelResourceLocation> extra) {
        Map<ResourceLocation, URL> jsons = new HashMap<>();
        Map<ResourceLocation, URL> states = new HashMap<>();
        Host.resources("assets").forEach((path, urls) -> {
            URL url = urls.get(0);
            // assets/<namespace>/<models|blockstates>/<path>.json
            String[] p = path.split("/", 4);
            if (p.length < 4 || !p[3].endsWith(".json")) return;
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(p[1], p[3].substring(0, p[3].length() - 5));
            if (p[2].equals("models")) jsons.put(id, url);
            if (p[2].equals("blockstates")) states.put(id, url);
        });
        Map<ModelResourceLocation, BakedModel> out = new LinkedHashMap<>();
        // Each registered item's own model, as the game bakes them.
        for (ResourceLocation item : BuiltInRegistries.ITEM.keySet()) {
            ResourceLocation model = ResourceLocation.fromNamespaceAndPath(item.getNamespace(), "item/" + item.getPath());
            if (jsons.containsKey(model)) out.put(ModelResourceLocation.inventory(item), placeholder(model, jsons.get(model)));
        }
        states.forEach((block, url) -> {
            if (!read(url).has("variants")) return;
            read(url).getAsJsonObject("variants").asMap().forEach((variant, v) -> {
                JsonObject first = v.isJsonArray() ? v.getAsJsonArray().get(0).getAsJsonObject() : v.getAsJsonObject();
                ResourceLocation model = ResourceLocation.parse(first.get("model").getAsString());
                // A variant naming a model without a JSON has no model, as in the game.
                if (jsons.containsKey(model)) {
                    out.put(new ModelResourceLocation(block, variant), placeholder(model, jsons.get(model)));
                }
            });
        });
        for (ModelResourceLocation id : extra) {
            if (jsons.containsKey(id.id())) out.put(id, placeholder(id.id(), jsons.get(id.id())));
        }
        models = out;
        return out;
    }

    /** A model with as many tinted layers as its JSON names layer textures (at least one). */
    private static Placeholder placeholder(ResourceLocation id, URL url) {
        JsonObject textures = read(url).getAsJsonObject("textures");
        int layers = 0;
        if (textures != null) {
            while (textures.has("layer" + layers)) layers++;
        }
        return new Placeholder(id, Math.max(1, layers));
    }

    private static JsonObject read(URL url) {
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A baked model that only knows its JSON and its layer count. */
    public record Placeholder(ResourceLocation id, int layers) implements BakedModel {
    }
}
