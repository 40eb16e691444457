// Stands in for the Google ads library's delegate factory (zzbcy): a provider whose target is set later.
package com.google.android.gms.internal.ads;

public final class zzbcy<T> implements zzbdm<T> {
    private zzbdm<T> delegate;

    public void zzam(zzbdm<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T get() {
        return delegate.get();
    }
}
