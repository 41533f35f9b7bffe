// Stand-in for Minecraft 1.21.1's NBT Tag, plus this stand-in's JSON <-> NBT bridge.
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;
import java.util.Map;

/**
 * JSON <-> NBT bridge (the stand-in's one conversion, used to save item stacks and block entities through
 * their JSON codecs): {@code Tag.fromJson(json)} and {@code tag.toJson()}.
 * JSON object <-> CompoundTag, array <-> ListTag (an IntArrayTag writes as an array of numbers), string <->
 * StringTag, boolean -> byte 1/0, integral number -> int (long if too big), other number -> double.
 * Numbers read back as any numeric type (getInt on a long tag works), so codecs decode them again.
 */
public interface Tag {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
            TAG_BYTE_ARRAY = 7, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11,
            TAG_LONG_ARRAY = 12, TAG_ANY_NUMERIC = 99;

    byte getId();

    Tag copy();

    JsonElement toJson();

    default String getAsString() {
        return toJson().toString();
    }

    static Tag fromJson(JsonElement json) {
        if (json.isJsonObject()) {
            CompoundTag c = new CompoundTag();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet())
                if (!e.getValue().isJsonNull()) c.put(e.getKey(), fromJson(e.getValue()));
            return c;
        }
        if (json.isJsonArray()) {
            ListTag l = new ListTag();
            for (JsonElement e : json.getAsJsonArray()) l.add(fromJson(e));
            return l;
        }
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) return NumericTag.of(TAG_BYTE, p.getAsBoolean() ? 1 : 0);
        if (p.isString()) return StringTag.valueOf(p.getAsString());
        BigDecimal n = p.getAsBigDecimal();
        if (n.stripTrailingZeros().scale() <= 0 && !p.getAsString().contains(".")) {
            long v = n.longValueExact();
            return v == (int) v ? NumericTag.of(TAG_INT, (int) v) : NumericTag.of(TAG_LONG, v);
        }
        return NumericTag.of(TAG_DOUBLE, n.doubleValue());
    }
}
