// Stands in for the Google ads library's active view JSON renderer.
package com.google.android.gms.ads.nonagon.ad.activeview;

public class ActiveViewJsonRenderer {
}
