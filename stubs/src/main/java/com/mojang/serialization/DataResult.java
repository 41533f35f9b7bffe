// Stand-in for DataFixerUpper's DataResult: a decoded/encoded value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<A> {
    /** The error side of a result. */
    public record Error(String message) {
    }

    private final A value;
    private final String error;

    private DataResult(A value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <A> DataResult<A> success(A value) {
        return new DataResult<>(value, null);
    }

    public static <A> DataResult<A> error(Supplier<String> message) {
        // The message supplier is called at once here, whereas DataFixerUpper keeps it and builds
        // the message only when asked; errors here also never carry a partial result.
        return new DataResult<>(null, message.get());
    }

    public boolean isError() { return error != null; }

    public Optional<A> result() {
        return error == null ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<Error> error() {
        return error == null ? Optional.empty() : Optional.of(new Error(error));
    }

    public <B> DataResult<B> map(Function<? super A, ? extends B> f) {
        return error == null ? success(f.apply(value)) : new DataResult<>(null, error);
    }

    public <B> DataResult<B> flatMap(Function<? super A, DataResult<B>> f) {
        return error == null ? f.apply(value) : new DataResult<>(null, error);
    }

    /** Rewrites the error message, as when a field name is added. */
    public DataResult<A> mapError(Function<String, String> f) {
        return error == null ? this : new DataResult<>(null, f.apply(error));
    }

    public A getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    public <E extends Throwable> A getOrThrow(Function<String, E> exception) throws E {
        if (error != null) throw exception.apply(error);
        return value;
    }

    @Override
    public String toString() {
        return error == null ? "DataResult[" + value + "]" : "DataResult.Error[" + error + "]";
    }
}
