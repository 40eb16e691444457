package flow.frame.async;

/**
 * Task callback with empty steps; failures arrive in onError.
 */
public class SimpleCallback<T> implements Task.Callback<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onFailure(Throwable throwable) {
        onError(throwable);
    }

    public void onError(Throwable throwable) {
    }

    @Override
    public void onFinish() {
    }
}
