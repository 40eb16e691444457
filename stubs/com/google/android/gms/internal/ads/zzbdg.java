// Stands in for the Google ads library's preconditions (zzbdg).
package com.google.android.gms.internal.ads;

public final class zzbdg {
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static <T> T zza(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
