// Stand-in for Minecraft 1.21.1's StringTag.
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public record StringTag(String value) implements Tag {
    /**
     * Accepts null, which vanilla's StringTag rejects.
     */
    public static StringTag valueOf(String value) { return new StringTag(value); }

    public byte getId() { return TAG_STRING; }

    public Tag copy() { return this; }

    public JsonElement toJson() { return new JsonPrimitive(value); }

    @Override
    public String getAsString() { return value; }
}
