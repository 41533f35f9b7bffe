// Stand-in for Minecraft 1.21.1's Ingredient: a test for stacks by items and item tags.
package net.minecraft.world.item.crafting;

import com.google.gson.*;
import com.mojang.serialization.*;

import java.util.*;
import java.util.function.Predicate;

import net.minecraft.core.registries.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.*;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    /** {"item": id}, {"tag": id}, or an array of those; kept as read. */
    public static final Codec<Ingredient> CODEC = Codec.of(Ingredient::decode, i -> DataResult.success(i.json));
    public static final Codec<Ingredient> CODEC_NONEMPTY = CODEC.validate(i -> i.items.isEmpty() && i.tags.isEmpty()
            ? DataResult.error(() -> "Item array cannot be empty, at least one item must be defined") : DataResult.success(i));
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, i) -> ByteBufCodecs.STRING_UTF8.encode(buf, i.json.toString()),
            buf -> CODEC.parse(JsonParser.parseString(ByteBufCodecs.STRING_UTF8.decode(buf))).getOrThrow());

    public static final Ingredient EMPTY = new Ingredient();

    private final List<Item> items = new ArrayList<>();
    private final List<TagKey<Item>> tags = new ArrayList<>();
    private final JsonArray json = new JsonArray();

    public static Ingredient of(ItemLike... items) {
        Ingredient i = new Ingredient();
        for (ItemLike item : items) i.add("item", BuiltInRegistries.ITEM.getKey(item.asItem()).toString());
        return i;
    }

    public static Ingredient of(TagKey<Item> tag) {
        Ingredient i = new Ingredient();
        i.add("tag", tag.location().toString());
        return i;
    }

    /** Adds an entry; an unknown item or a bad id is an error. */
    private void add(String kind, String id) {
        ResourceLocation loc = ResourceLocation.parse(id);
        if (kind.equals("tag")) tags.add(TagKey.create(Registries.ITEM, loc));
        else items.add(BuiltInRegistries.ITEM.getOptional(loc).filter(i -> i != Items.AIR)
                .orElseThrow(() -> new IllegalArgumentException("Unknown item: " + id)));
        JsonObject o = new JsonObject();
        o.addProperty(kind, id);
        json.add(o);
    }

    @Override
    public boolean test(ItemStack stack) {
        // An ingredient with no entries, such as EMPTY, matches nothing here, not even an empty
        // stack, which vanilla's empty ingredient does match.
        return stack != null && (items.contains(stack.getItem()) || tags.stream().anyMatch(stack::is));
    }

    /** The matching items, tags read as they are now. */
    public ItemStack[] getItems() {
        // Rebuilt on each call, so later tag contents show; vanilla resolves the stacks once and
        // keeps the array.
        List<ItemStack> out = new ArrayList<>();
        items.forEach(i -> out.add(new ItemStack(i)));
        tags.forEach(t -> BuiltInRegistries.ITEM.getTagOrEmpty(t).forEach(h -> out.add(new ItemStack(h.value()))));
        return out.toArray(ItemStack[]::new);
    }

    private static DataResult<Ingredient> decode(JsonElement json) {
        Ingredient i = new Ingredient();
        try {
            for (JsonElement e : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
                JsonObject o = e.getAsJsonObject();
                // An object with both keys is read as an item here, where vanilla rejects it as
                // ambiguous.
                String kind = o.has("item") ? "item" : "tag";
                i.add(kind, o.get(kind).getAsString());
            }
        } catch (RuntimeException bad) {
            return DataResult.error(() -> "Bad ingredient " + json + ": " + bad.getMessage());
        }
        return DataResult.success(i);
    }
}
