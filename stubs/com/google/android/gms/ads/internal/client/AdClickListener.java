// Stands in for the Google ads library's ad click listener.
package com.google.android.gms.ads.internal.client;

public interface AdClickListener {
}
