// Stand-in for DataFixerUpper's Codec: decodes from and encodes to Gson's JsonElement (the only format here).
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    /**
     * Here decode takes a Gson JsonElement and returns the value alone, whereas DataFixerUpper's
     * decode takes DynamicOps with an input and returns the value paired with the leftover input.
     */
    DataResult<A> decode(JsonElement json);

    DataResult<JsonElement> encode(A value);

    default DataResult<A> parse(JsonElement json) { return decode(json); }

    default DataResult<JsonElement> encodeStart(A value) { return encode(value); }

    /** Builds a codec from a decode and an encode function; a missing (null) input is an error. */
    static <A> Codec<A> of(Function<JsonElement, DataResult<A>> decoder, Function<A, DataResult<JsonElement>> encoder) {
        // This of takes a decode function then an encode function and fails on null or JSON null
        // before calling the decoder; DataFixerUpper's Codec.of takes an Encoder and then a
        // Decoder.
        return new Codec<>() {
            public DataResult<A> decode(JsonElement json) {
                return json == null || json.isJsonNull() ? DataResult.error(() -> "Missing value") : decoder.apply(json);
            }

            public DataResult<JsonElement> encode(A value) { return encoder.apply(value); }
        };
    }

    private static <A> DataResult<A> fail(String what, JsonElement j) {
        return DataResult.error(() -> "Not a " + what + ": " + j);
    }

    // Primitive codecs: JSON numbers and strings only (no silent conversions).
    private static <A> Codec<A> number(Function<Number, A> get) {
        return of(j -> j.isJsonPrimitive() && j.getAsJsonPrimitive().isNumber() ? DataResult.success(get.apply(j.getAsNumber()))
                : fail("number", j), v -> DataResult.success(new JsonPrimitive((Number) v)));
    }

    Codec<String> STRING = of(j -> j.isJsonPrimitive() && j.getAsJsonPrimitive().isString()
            ? DataResult.success(j.getAsString()) : fail("string", j), v -> DataResult.success(new JsonPrimitive(v)));
    // A number reads as a boolean too (non-zero is true), so NBT bytes round-trip.
    Codec<Boolean> BOOL = of(j -> !j.isJsonPrimitive() || j.getAsJsonPrimitive().isString() ? fail("boolean", j)
            : DataResult.success(j.getAsJsonPrimitive().isBoolean() ? j.getAsBoolean() : j.getAsDouble() != 0),
            v -> DataResult.success(new JsonPrimitive(v)));
    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Float> FLOAT = number(Number::floatValue);

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(v -> v >= min && v <= max ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    /** A JSON object whose keys decode through {@code keys} and values through {@code values}. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return of(j -> {
            if (!j.isJsonObject()) return fail("object", j);
            Map<K, V> out = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet()) {
                DataResult<K> k = keys.decode(new JsonPrimitive(e.getKey()));
                DataResult<V> v = values.decode(e.getValue());
                if (k.isError() || v.isError())
                    return DataResult.error(() -> e.getKey() + ": " + (k.isError() ? k : v).error().get().message());
                out.put(k.getOrThrow(), v.getOrThrow());
            }
            return DataResult.success(Map.copyOf(out));
        }, m -> {
            JsonObject o = new JsonObject();
            for (Map.Entry<K, V> e : m.entrySet()) {
                DataResult<JsonElement> k = keys.encode(e.getKey()), v = values.encode(e.getValue());
                if (k.isError() || v.isError()) return k.isError() ? k : v;
                o.add(k.getOrThrow().getAsString(), v.getOrThrow());
            }
            return DataResult.success(o);
        });
    }

    default Codec<List<A>> listOf() { return listOf(0, Integer.MAX_VALUE); }

    /** A JSON array of {@code min..max} elements. */
    default Codec<List<A>> listOf(int min, int max) {
        return of(j -> {
            if (!j.isJsonArray()) return fail("list", j);
            JsonArray a = j.getAsJsonArray();
            if (a.size() < min || a.size() > max)
                return DataResult.error(() -> "List size " + a.size() + " outside of range [" + min + ":" + max + "]");
            List<A> out = new ArrayList<>();
            for (int i = 0; i < a.size(); i++) {
                DataResult<A> r = decode(a.get(i));
                int index = i;
                if (r.isError()) return DataResult.error(() -> "[" + index + "]: " + r.error().get().message());
                out.add(r.getOrThrow());
            }
            return DataResult.success(List.copyOf(out));
        }, list -> {
            if (list.size() < min || list.size() > max) return DataResult.error(() -> "List size " + list.size() + " out of range");
            JsonArray a = new JsonArray();
            for (A v : list) {
                DataResult<JsonElement> r = encode(v);
                if (r.isError()) return r;
                a.add(r.getOrThrow());
            }
            return DataResult.success(a);
        });
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(j -> decode(j).map(to), b -> encode(from.apply(b)));
    }

    default <B> Codec<B> comapFlatMap(Function<? super A, DataResult<B>> to, Function<? super B, ? extends A> from) {
        return of(j -> decode(j).flatMap(to), b -> encode(from.apply(b)));
    }

    default <B> Codec<B> flatXmap(Function<? super A, DataResult<B>> to, Function<? super B, DataResult<A>> from) {
        return of(j -> decode(j).flatMap(to), b -> from.apply(b).flatMap(this::encode));
    }

    /** Rejects decoded and encoded values the check refuses. */
    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return of(j -> decode(j).flatMap(check), a -> check.apply(a).flatMap(this::encode));
    }

    /** A required field of a JSON object. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public DataResult<A> decode(JsonObject o) {
                JsonElement j = o.get(name);
                if (j == null || j.isJsonNull()) return DataResult.error(() -> "No key " + name + " in " + o);
                return self.decode(j).mapError(e -> name + ": " + e);
            }

            public DataResult<JsonObject> encode(A value, JsonObject o) {
                return self.encode(value).map(j -> {
                    o.add(name, j);
                    return o;
                });
            }
        };
    }

    /** An optional field: absent reads as empty; present but invalid is an error. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            public DataResult<Optional<A>> decode(JsonObject o) {
                JsonElement j = o.get(name);
                return j == null || j.isJsonNull() ? DataResult.success(Optional.empty()) : field.decode(o).map(Optional::of);
            }

            public DataResult<JsonObject> encode(Optional<A> value, JsonObject o) {
                return value.isPresent() ? field.encode(value.get(), o) : DataResult.success(o);
            }
        };
    }

    /** An optional field with a default; the default is left out when encoding. */
    default MapCodec<A> optionalFieldOf(String name, A fallback) {
        return optionalFieldOf(name).xmap(v -> v.orElse(fallback), v -> v.equals(fallback) ? Optional.empty() : Optional.of(v));
    }
}
