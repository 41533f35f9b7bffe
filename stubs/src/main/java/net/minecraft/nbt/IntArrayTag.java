// Stand-in for Minecraft 1.21.1's IntArrayTag.
package net.minecraft.nbt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.util.Arrays;

public final class IntArrayTag implements Tag {
    private final int[] values;

    /**
     * Unlike vanilla, which shares the array, this copies it both in and out.
     */
    public IntArrayTag(int[] values) { this.values = values.clone(); }

    public int[] getAsIntArray() { return values.clone(); }

    public byte getId() { return TAG_INT_ARRAY; }

    public Tag copy() { return new IntArrayTag(values); }

    public JsonElement toJson() {
        JsonArray a = new JsonArray();
        for (int v : values) a.add(v);
        return a;
    }

    @Override
    public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.values, values); }

    @Override
    public int hashCode() { return Arrays.hashCode(values); }
}
