/*
 * Generic one-method function that maps a value of type T to a result of type R.
 */
package flow.frame.util.function;

public interface Function<T, R> {
    R apply(T value);
}
