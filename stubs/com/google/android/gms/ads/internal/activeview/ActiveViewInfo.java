// Stands in for the Google ads library's active view info.
package com.google.android.gms.ads.internal.activeview;

public class ActiveViewInfo {
}
