// Stand-in for the GDPR SDK's config (com.cs.bd.gdpr.core): the product cid and three switches.
package com.cs.bd.gdpr.core;

public class c_2 {
    int cid;
    boolean testMode;
    boolean logEnable;
    boolean testServer;

    public void a(int cid) {
        this.cid = cid;
    }

    public void a(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void b(boolean testMode) {
        this.testMode = testMode;
    }

    public void c(boolean testServer) {
        this.testServer = testServer;
    }
}
