// Stand-in for Minecraft 1.21.1's Unit: the single value of marker components (e.g. FIRE_RESISTANT).
package net.minecraft.util;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public enum Unit {
    INSTANCE;

    /** Encodes as {} and decodes anything to INSTANCE. */
    public static final Codec<Unit> CODEC = Codec.of(j -> DataResult.success(INSTANCE), u -> DataResult.success(new JsonObject()));
}
