// Stand-in for JEI's subtype interpreter: tells stacks of one item apart by a string.
package mezz.jei.api.ingredients.subtypes;

@FunctionalInterface
public interface ISubtypeInterpreter<T> {
    String apply(T ingredient, UidContext context);
}
