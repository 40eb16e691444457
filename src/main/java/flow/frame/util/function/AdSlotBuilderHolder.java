package flow.frame.util.function;

/** Receives one value, for example an ad slot builder to adjust or a result to use. */
public interface AdSlotBuilderHolder<T> {
    void onCall(T value);
}
