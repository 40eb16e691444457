package flow.frame.async.callback;

import flow.frame.async.Task;

/**
 * Task callback whose four steps the user writes.
 */
public interface TaskCallback<T> extends Task.Callback<T> {
}
