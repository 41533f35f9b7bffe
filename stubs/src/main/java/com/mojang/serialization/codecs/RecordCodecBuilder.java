// Stand-in for DataFixerUpper's RecordCodecBuilder: builds an object codec from up to seven fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of a record O with value type A (what {@code forGetter} returns). */
@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, A> {
    final MapCodec<A> codec;
    final Function<O, A> getter;

    public RecordCodecBuilder(MapCodec<A> codec, Function<O, A> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) { return mapCodec(builder).codec(); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) { return builder.apply(new Instance<>()); }

    public interface F3<A, B, C, R> { R apply(A a, B b, C c); }
    public interface F4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }
    public interface F5<A, B, C, D, E, R> { R apply(A a, B b, C c, D d, E e); }
    public interface F6<A, B, C, D, E, G, R> { R apply(A a, B b, C c, D d, E e, G g); }
    public interface F7<A, B, C, D, E, G, H, R> { R apply(A a, B b, C c, D d, E e, G g, H h); }

    /** The fields of a group, and how to call the constructor function F with the decoded values. */
    public static final class Group<O, F> {
        private final List<RecordCodecBuilder<O, ?>> fields;
        private final BiFunction<F, Object[], O> call;

        Group(BiFunction<F, Object[], O> call, RecordCodecBuilder<O, ?>... fields) {
            this.fields = List.of(fields);
            this.call = call;
        }

        /**
         * The instance argument is ignored here, and decoding stops at the first field that fails
         * and returns only its message, whereas DataFixerUpper's applicative decoding gathers the
         * error messages of every failing field.
         */
        public MapCodec<O> apply(Instance<O> instance, F constructor) {
            return new MapCodec<>() {
                public DataResult<O> decode(JsonObject json) {
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        DataResult<?> r = fields.get(i).codec.decode(json);
                        if (r.isError()) return DataResult.error(() -> r.error().get().message());
                        values[i] = r.getOrThrow();
                    }
                    return DataResult.success(call.apply(constructor, values));
                }

                public DataResult<JsonObject> encode(O value, JsonObject json) {
                    for (RecordCodecBuilder<O, ?> f : fields) {
                        RecordCodecBuilder<O, Object> field = (RecordCodecBuilder<O, Object>) f;
                        DataResult<JsonObject> r = field.codec.encode(field.getter.apply(value), json);
                        if (r.isError()) return r;
                    }
                    return DataResult.success(json);
                }
            };
        }
    }

    /** What the builder lambda receives; {@code group} collects the fields. */
    public static final class Instance<O> {
        public <A> Group<O, Function<A, O>> group(RecordCodecBuilder<O, A> a) {
            return new Group<>((f, v) -> f.apply((A) v[0]), a);
        }

        public <A, B> Group<O, BiFunction<A, B, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new Group<>((f, v) -> f.apply((A) v[0], (B) v[1]), a, b);
        }

        public <A, B, C> Group<O, F3<A, B, C, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c) {
            return new Group<>((f, v) -> f.apply((A) v[0], (B) v[1], (C) v[2]), a, b, c);
        }

        public <A, B, C, D> Group<O, F4<A, B, C, D, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new Group<>((f, v) -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3]), a, b, c, d);
        }

        public <A, B, C, D, E> Group<O, F5<A, B, C, D, E, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
            return new Group<>((f, v) -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4]), a, b, c, d, e);
        }

        public <A, B, C, D, E, G> Group<O, F6<A, B, C, D, E, G, O>> group(RecordCodecBuilder<O, A> a,
                RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g) {
            return new Group<>((f, v) -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (G) v[5]),
                    a, b, c, d, e, g);
        }

        public <A, B, C, D, E, G, H> Group<O, F7<A, B, C, D, E, G, H, O>> group(RecordCodecBuilder<O, A> a,
                RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h) {
            return new Group<>((f, v) -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (G) v[5], (H) v[6]),
                    a, b, c, d, e, g, h);
        }
    }
}
