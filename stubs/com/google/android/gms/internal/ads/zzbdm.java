// Stands in for the Google ads library's provider type (zzbdm, a javax.inject.Provider).
package com.google.android.gms.internal.ads;

public interface zzbdm<T> {
    T get();
}
