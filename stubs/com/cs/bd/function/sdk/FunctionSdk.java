// Stand-in for the function SDK (com.cs.bd.function.sdk): keeps the product cid and the log switch.
package com.cs.bd.function.sdk;

import android.content.Context;

public class FunctionSdk {
    private static FunctionSdk instance;
    private String cid;
    private boolean logEnable;

    public static synchronized FunctionSdk getInstance(Context context) {
        if (instance == null) {
            instance = new FunctionSdk();
        }
        return instance;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }
}
