// Stand-in for the GDPR SDK's core (com.cs.bd.gdpr.a): keeps the user's consent in its own prefs.
package com.cs.bd.gdpr.a;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.gdpr.core.c_2;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private Application app;
    private c_2 config;

    public static a_2 l() {
        return INSTANCE;
    }

    public void a(Application app, c_2 config) {
        this.app = app;
        this.config = config;
    }

    /** Consent state: 0 = given (or never refused), 1 = revoked, 2 = data deleted. */
    public int e() {
        return prefs() == null ? 0 : prefs().getInt("state", 0);
    }

    public void setState(int state) {
        if (prefs() != null) {
            prefs().edit().putInt("state", state).apply();
        }
    }

    public Context getContext() {
        return app;
    }

    private SharedPreferences prefs() {
        return app == null ? null : app.getSharedPreferences("gdpr_sdk", Context.MODE_PRIVATE);
    }
}
