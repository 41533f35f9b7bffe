// Stand-in for DataFixerUpper's MapCodec: reads and writes some fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract DataResult<A> decode(JsonObject json);

    /** Adds this codec's fields for {@code value} to {@code json}. */
    public abstract DataResult<JsonObject> encode(A value, JsonObject json);

    /** The whole-object codec. */
    public Codec<A> codec() {
        return Codec.of(j -> j.isJsonObject() ? decode(j.getAsJsonObject()) : DataResult.error(() -> "Not an object: " + j),
                v -> encode(v, new JsonObject()).map(o -> (JsonElement) o));
    }

    public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public DataResult<B> decode(JsonObject json) {
                return self.decode(json).map(to);
            }

            public DataResult<JsonObject> encode(B value, JsonObject json) {
                return self.encode(from.apply(value), json);
            }
        };
    }

    /** One field of a record: this codec plus how to read the field from the record. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
