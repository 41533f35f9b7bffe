// Stand-in for Minecraft 1.21.1's ListTag: an ordered list of tags.
package net.minecraft.nbt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.util.ArrayList;

/**
 * Unlike vanilla, this accepts mixed element types, which vanilla refuses.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    public byte getId() { return TAG_LIST; }

    public CompoundTag getCompound(int i) {
        return i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag copy() {
        ListTag l = new ListTag();
        for (Tag t : this) l.add(t.copy());
        return l;
    }

    public JsonElement toJson() {
        JsonArray a = new JsonArray();
        for (Tag t : this) a.add(t.toJson());
        return a;
    }

    @Override
    public String toString() { return getAsString(); }
}
