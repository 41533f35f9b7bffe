// Stand-in for EMI's Comparison: how two stacks of one key are told apart.
package dev.emi.emi.api.stack;

import java.util.Objects;
import java.util.function.Function;

public final class Comparison {
    /** Stacks of one key are the same unless their component changes differ. */
    public static final Comparison DEFAULT = new Comparison(EmiStack::getComponentChanges);

    private final Function<EmiStack, Object> data;

    private Comparison(Function<EmiStack, Object> data) {
        this.data = data;
    }

    /** Stacks of one key are the same when data gives equal values for both. */
    public static Comparison compareData(Function<EmiStack, Object> data) {
        return new Comparison(data);
    }

    public boolean areEqual(EmiStack a, EmiStack b) {
        return Objects.equals(a.getKey(), b.getKey()) && Objects.equals(data.apply(a), data.apply(b));
    }
}
