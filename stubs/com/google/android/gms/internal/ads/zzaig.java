// Stands in for the Google ads library's banner ad consumer (zzaig).
package com.google.android.gms.internal.ads;

public class zzaig {
}
