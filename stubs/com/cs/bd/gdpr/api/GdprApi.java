// Stand-in for the GDPR SDK's API (com.cs.bd.gdpr.api): consent is needed in the EU/EEA, judged from the
// device's SIM country (else its locale); accept, revoke and delete change the kept consent state.
package com.cs.bd.gdpr.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cs.bd.gdpr.a.a_2;
import com.cs.bd.gdpr.core.GdprCallbacks;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GdprApi {
    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI",
            "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES",
            "SE", "IS", "LI", "NO", "GB", "CH");
    private static final GdprApi INSTANCE = new GdprApi();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Boolean need;

    public static GdprApi getInstance() {
        return INSTANCE;
    }

    public void requestGdprInfo() {
        need = isNeeded(a_2.l().getContext());
        Log.d("GdprApi", "need consent: " + need);
    }

    public void checkNeedGdpr(final GdprCallbacks.NeedCallback callback) {
        final boolean result = need != null ? need : isNeeded(a_2.l().getContext());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    public void acceptUserAgreement() {
        a_2.l().setState(0);
    }

    public void revokeConsent(GdprCallbacks.ResultCallback callback) {
        change(1, callback);
    }

    public void deleteUserData(GdprCallbacks.ResultCallback callback) {
        change(2, callback);
    }

    private void change(int state, final GdprCallbacks.ResultCallback callback) {
        final boolean ready = a_2.l().getContext() != null;
        if (ready) {
            a_2.l().setState(state);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(ready ? 0 : -1, ready);
            }
        });
    }

    private static boolean isNeeded(Context context) {
        String country = null;
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            country = tm != null ? tm.getSimCountryIso() : null;
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return EEA.contains(country.toUpperCase(Locale.US));
    }
}
