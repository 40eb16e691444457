// Stand-in for the GDPR SDK's callbacks (com.cs.bd.gdpr.core).
package com.cs.bd.gdpr.core;

public interface GdprCallbacks {
    interface NeedCallback {
        void onResult(boolean need);
    }

    interface ResultCallback {
        /** code 0 = done; authorized = the request was accepted. */
        void onResult(int code, boolean authorized);
    }
}
