// Stand-in for Minecraft 1.21.1's CustomData: free-form NBT carried on a stack.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/**
 * Stub: holds a private copy of a compound tag and compares by its contents. Its codec decodes
 * from JSON and fails on non-compounds.
 */
public final class CustomData {
    public static final Codec<CustomData> CODEC = Codec.of(
            j -> Tag.fromJson(j) instanceof CompoundTag t ? DataResult.success(new CustomData(t)) : DataResult.error(() -> "Not a compound: " + j),
            d -> DataResult.success(d.tag.toJson()));

    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    /** A copy: the stored tag is never changed in place. */
    public CompoundTag copyTag() {
        return tag.copy();
    }

    public boolean isEmpty() {
        return tag.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomData d && d.tag.equals(tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }
}
