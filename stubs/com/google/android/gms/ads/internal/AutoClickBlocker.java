// Stands in for the Google ads library's auto click blocker.
package com.google.android.gms.ads.internal;

public class AutoClickBlocker {
}
