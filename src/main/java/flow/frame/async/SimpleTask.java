package flow.frame.async;

import java.util.concurrent.Callable;

/**
 * A background job taking one param; toTask() wraps it to run with a null param.
 */
public abstract class SimpleTask<P, R> {

    public abstract R doInBackground(P param) throws Exception;

    public Task<R> toTask() {
        return new Task<>(new Callable<R>() {
            @Override
            public R call() throws Exception {
                return doInBackground(null);
            }
        });
    }
}
