// Stands in for the Google ads library's listener pair (a listener with the executor it is called on) and its pair factories.
package com.google.android.gms.ads.nonagon.ad.event;

import com.google.android.gms.internal.ads.zzbdm;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

public final class ListenerPair<T> {
    public final T listener;
    public final Executor executor;

    public ListenerPair(T listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    /** Pairs what one provider gives with what the executor provider gives. */
    public static class Provider<T> implements zzbdm<ListenerPair<T>> {
        private final zzbdm<? extends T> listener;
        private final zzbdm<? extends Executor> executor;

        public Provider(zzbdm<? extends T> listener, zzbdm<? extends Executor> executor) {
            this.listener = listener;
            this.executor = executor;
        }

        @Override
        public ListenerPair<T> get() {
            return new ListenerPair<>(listener.get(), executor.get());
        }
    }

    /** The same pair alone in a set, for the factories that contribute a set. */
    public static class SetProvider<T> implements zzbdm<Set<ListenerPair<T>>> {
        private final Provider<T> pair;

        public SetProvider(zzbdm<? extends T> listener, zzbdm<? extends Executor> executor) {
            this.pair = new Provider<>(listener, executor);
        }

        @Override
        public Set<ListenerPair<T>> get() {
            return Collections.singleton(pair.get());
        }
    }
}
