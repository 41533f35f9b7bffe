// Stand-in for Minecraft 1.21.1's Ingredient: a test for stacks by items and item tags.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

public final class Ingredient implements Predicate<ItemStack> {
    /** {"item": id}, {"tag": id}, or an array of those. */
    public static final Codec<Ingredient> CODEC = Codec.of(Ingredient::decode, i -> DataResult.success(i.toJson()));
    public static final Codec<Ingredient> CODEC_NONEMPTY = CODEC.validate(i -> i.values.isEmpty()
            ? DataResult.error(() -> "Item array cannot be empty, at least one item must be defined") : DataResult.success(i));
    /** Sent as the JSON text (items and tags by id). */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, i) -> ByteBufCodecs.STRING_UTF8.encode(buf, i.toJson().toString()),
            buf -> CODEC.parse(com.google.gson.JsonParser.parseString(ByteBufCodecs.STRING_UTF8.decode(buf))).getOrThrow());

    /** One entry: an item or a tag (the other is null). */
    private record Value(@Nullable Item item, @Nullable TagKey<Item> tag) {
    }

    private final List<Value> values;

    private Ingredient(List<Value> values) {
        this.values = values;
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(i -> new Value(i.asItem(), null)).toList());
    }

    public static Ingredient of(ItemStack... stacks) {
        return new Ingredient(Arrays.stream(stacks).filter(s -> !s.isEmpty()).map(s -> new Value(s.getItem(), null)).toList());
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(new Value(null, tag)));
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null || stack.isEmpty()) return values.isEmpty();
        for (Value v : values)
            if (v.item != null ? stack.is(v.item) : stack.is(v.tag)) return true;
        return false;
    }

    /** The matching items, tags read as they are now. */
    public ItemStack[] getItems() {
        List<ItemStack> out = new ArrayList<>();
        for (Value v : values) {
            if (v.item != null) out.add(new ItemStack(v.item));
            else BuiltInRegistries.ITEM.getTagOrEmpty(v.tag).forEach(h -> out.add(new ItemStack(h.value())));
        }
        return out.toArray(ItemStack[]::new);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    private JsonElement toJson() {
        JsonArray a = new JsonArray();
        for (Value v : values) {
            JsonObject o = new JsonObject();
            if (v.item != null) o.addProperty("item", BuiltInRegistries.ITEM.getKey(v.item).toString());
            else o.addProperty("tag", v.tag.location().toString());
            a.add(o);
        }
        return a.size() == 1 ? a.get(0) : a;
    }

    private static DataResult<Ingredient> decode(JsonElement json) {
        List<Value> out = new ArrayList<>();
        for (JsonElement e : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            if (!e.isJsonObject()) return DataResult.error(() -> "Not an ingredient: " + e);
            JsonObject o = e.getAsJsonObject();
            if (o.has("item")) {
                ResourceLocation id = ResourceLocation.tryParse(o.get("item").getAsString());
                Item item = id == null ? null : BuiltInRegistries.ITEM.getOptional(id).orElse(null);
                if (item == null || item == Items.AIR) return DataResult.error(() -> "Unknown item: " + o.get("item"));
                out.add(new Value(item, null));
            } else if (o.has("tag")) {
                ResourceLocation id = ResourceLocation.tryParse(o.get("tag").getAsString());
                if (id == null) return DataResult.error(() -> "Bad tag id: " + o.get("tag"));
                out.add(new Value(null, TagKey.create(Registries.ITEM, id)));
            } else {
                return DataResult.error(() -> "An ingredient needs \"item\" or \"tag\": " + o);
            }
        }
        return DataResult.success(new Ingredient(List.copyOf(out)));
    }
}
