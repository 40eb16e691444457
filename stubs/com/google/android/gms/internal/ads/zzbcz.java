// Stands in for the Google ads library's double-check provider (zzbcz): asks its provider once and keeps the value.
package com.google.android.gms.internal.ads;

public final class zzbcz<T> implements zzbdm<T> {
    private zzbdm<T> provider;
    private T instance;

    private zzbcz(zzbdm<T> provider) {
        this.provider = provider;
    }

    public static <T> zzbdm<T> zzan(zzbdm<T> provider) {
        return new zzbcz<>(provider);
    }

    /** The lazy form: the same single-ask provider. */
    public static <T> zzbdm<T> zzao(zzbdm<T> provider) {
        return zzan(provider);
    }

    @Override
    public synchronized T get() {
        if (provider != null) {
            instance = provider.get();
            provider = null;
        }
        return instance;
    }
}
