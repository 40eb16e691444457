/*
 * Runs a Callable on a shared cached thread pool and delivers its outcome to a callback on the
 * main looper. execute() calls onStart on the calling thread; the worker then posts either
 * onSuccess or onFailure, followed by onFinish. The callback is read once when execute() starts.
 */
package flow.frame.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one job in the background and reports it to its callback on the main thread.
 */
public class Task<R> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Callable<R> mJob;
    private Callback<R> mCallback;

    public Task(Callable<R> job) {
        mJob = job;
    }

    public Task<R> setCallback(Callback<R> callback) {
        mCallback = callback;
        return this;
    }

    public Task<R> execute() {
        // Captured so a setCallback made after execute() does not change which callback this run
        // reports to.
        final Callback<R> callback = mCallback;
        if (callback != null) {
            callback.onStart();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                R result = null;
                Throwable error = null;
                try {
                    result = mJob.call();
                } catch (Throwable throwable) {
                    error = throwable;
                }
                final R finalResult = result;
                final Throwable finalError = error;
                // With no callback the job still runs, but its result is discarded.
                if (callback != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (finalError != null) {
                                callback.onFailure(finalError);
                            } else {
                                callback.onSuccess(finalResult);
                            }
                            // onFinish follows either outcome.
                            callback.onFinish();
                        }
                    });
                }
            }
        });
        return this;
    }

    public interface Callback<T> {
        void onStart();

        void onSuccess(T result);

        void onFailure(Throwable throwable);

        void onFinish();
    }
}
