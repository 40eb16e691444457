// Stands in for the Google ads library's safe browsing report.
package com.google.android.gms.ads.internal.safebrowsing;

public class SafeBrowsingReport {
}
