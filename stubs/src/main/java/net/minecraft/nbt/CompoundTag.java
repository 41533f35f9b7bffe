// Stand-in for Minecraft 1.21.1's CompoundTag: named tags; missing or mistyped keys read as 0/""/empty.
package net.minecraft.nbt;

import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte getId() { return TAG_COMPOUND; }

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }

    public Tag get(String key) { return tags.get(key); }

    public void putInt(String key, int v) { put(key, NumericTag.of(TAG_INT, v)); }

    public void putLong(String key, long v) { put(key, NumericTag.of(TAG_LONG, v)); }

    public void putBoolean(String key, boolean v) { put(key, NumericTag.of(TAG_BYTE, v ? 1 : 0)); }

    public void putString(String key, String v) { put(key, StringTag.valueOf(v)); }

    public void putIntArray(String key, int[] v) { put(key, new IntArrayTag(v)); }

    private NumericTag number(String key) {
        return tags.get(key) instanceof NumericTag n ? n : NumericTag.of(TAG_INT, 0);
    }

    public int getInt(String key) { return number(key).getAsInt(); }

    public long getLong(String key) { return number(key).getAsLong(); }

    public boolean getBoolean(String key) { return getInt(key) != 0; }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag s ? s.value() : "";
    }

    /** The stored compound (live), or a new empty one when absent. */
    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The stored list if its elements have {@code type} (or it is empty), else a new empty list. */
    public ListTag getList(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == type)) return l;
        return new ListTag();
    }

    /** An int array; a list of numbers (as read back from JSON) reads as one too. */
    public int[] getIntArray(String key) {
        Tag t = tags.get(key);
        if (t instanceof IntArrayTag a) return a.getAsIntArray();
        if (t instanceof ListTag l && l.stream().allMatch(e -> e instanceof NumericTag))
            return l.stream().mapToInt(e -> ((NumericTag) e).getAsInt()).toArray();
        return new int[0];
    }

    public boolean contains(String key) { return tags.containsKey(key); }

    /** Whether the key holds a tag of this type (TAG_ANY_NUMERIC matches every number). */
    public boolean contains(String key, int type) {
        Tag t = tags.get(key);
        return t != null && (t.getId() == type || type == TAG_ANY_NUMERIC && t instanceof NumericTag);
    }

    public void remove(String key) { tags.remove(key); }

    public boolean isEmpty() { return tags.isEmpty(); }

    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.put(k, v.copy()));
        return c;
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        tags.forEach((k, v) -> o.add(k, v.toJson()));
        return o;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() { return getAsString(); }
}
