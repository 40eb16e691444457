/*
 * Callback given one state; StateMachine calls it once for each newly created state.
 */
package com.cs.bd.infoflow.sdk.core.util;

public interface StateAction<S> {
    void call(S state);
}
