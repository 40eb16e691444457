package flow.frame.loader;

import flow.frame.loader.data.DataHolder;
import flow.frame.util.function.Function;

/**
 * Loads data once and keeps it until cleared. Data the validator rejects is neither kept nor
 * returned: loadSync throws instead.
 */
public abstract class DataLoader<P, R> {

    private final DataHolder<R> mHolder = new DataHolder<>();
    private Function<R, Boolean> mValidator;

    protected abstract R onLoad(P param) throws Exception;

    public DataLoader<P, R> setValidator(Function<R, Boolean> validator) {
        mValidator = validator;
        return this;
    }

    public synchronized R loadSync(P param) throws Exception {
        R data = mHolder.getData();
        if (data == null) {
            data = onLoad(param);
            if (data == null || (mValidator != null && !mValidator.apply(data))) {
                throw new IllegalStateException("Invalid data: " + data);
            }
            mHolder.setData(data);
        }
        return data;
    }

    public void clear() {
        mHolder.setData(null);
    }

    /** The holder that keeps this loader's data; the name only labels the caller. */
    public DataHolder<R> toHolder(String name) {
        return mHolder;
    }
}
