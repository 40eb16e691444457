package com.cs.bd.infoflow.sdk.core.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one current state. States are made once per class through their no-arg constructors, handed
 * to the action when made, and entered and exited as the machine moves.
 */
public class StateMachine<S extends StateMachine.StateBase> {
    private final Map<Class<?>, S> states = new HashMap<>();
    private final StateAction<S> onCreate;
    private S current;

    public StateMachine(Class<? extends S> initial, StateAction<S> onCreate) {
        this.onCreate = onCreate;
        moveTo(initial, null);
    }

    public S getCurrent() {
        return current;
    }

    public S moveTo(Class<? extends S> cls, Object args) {
        S next = states.get(cls);
        if (next == null) {
            try {
                next = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            states.put(cls, next);
            if (onCreate != null) {
                onCreate.call(next);
            }
        }
        if (current != null) {
            current.onExit();
        }
        current = next;
        next.onEnter(args);
        return next;
    }

    public abstract static class StateBase {
        public void onEnter(Object args) {
        }

        public void onExit() {
        }
    }
}
