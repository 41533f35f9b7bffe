// Stand-in for Minecraft 1.21.1's numeric NBT tags (byte, int, long, double...) in one class.
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public record NumericTag(byte getId, Number value) implements Tag {
    public static NumericTag of(byte id, Number value) { return new NumericTag(id, value); }

    public Tag copy() { return this; }

    public JsonElement toJson() { return new JsonPrimitive(value); }

    public int getAsInt() { return value.intValue(); }

    public long getAsLong() { return value.longValue(); }
}
