// Stands in for the Google ads library's active view gmsg handlers.
package com.google.android.gms.ads.nonagon.ad.activeview;

public class ActiveViewGmsgs {
}
