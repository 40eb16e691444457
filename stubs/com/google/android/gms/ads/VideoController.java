// Stands in for the Google ads library's VideoController; only its video lifecycle callback type is used here.
package com.google.android.gms.ads;

public class VideoController {
    public abstract static class VideoLifecycleCallbacks {
    }
}
