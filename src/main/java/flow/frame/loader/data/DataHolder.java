package flow.frame.loader.data;

/**
 * Holds the last data of a loader.
 */
public class DataHolder<T> {
    private volatile T mData;

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }
}
