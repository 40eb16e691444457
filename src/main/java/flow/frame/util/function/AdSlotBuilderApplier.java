package flow.frame.util.function;

/** Hands a value to a holder that may be absent. */
public class AdSlotBuilderApplier {
    public static <T> void apply(AdSlotBuilderHolder<T> holder, T value) {
        if (holder != null) {
            holder.onCall(value);
        }
    }

    public static <T> void applyEmpty(AdSlotBuilderHolder<T> holder) {
        apply(holder, null);
    }
}
