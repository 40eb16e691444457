// Stand-in for the Play Store's billing service behind IInAppBillingService: every product can be
// bought, nothing is owned and a buy intent ends unpaid. Only pay() (a test's own call) completes a
// purchase: it records it as owned and returns the result Intent Play would deliver, signed with
// this stand-in's own key pair (Play's key, which the app does not hold).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.UUID;

public class PlayBillingStandIn extends IInAppBillingService.Stub {
    private final Context context;
    private final ArrayList<String[]> owned = new ArrayList<>(); // type, sku, data, signature, token
    private String lastSku;
    private String lastType;

    public PlayBillingStandIn(Context context) {
        this.context = context;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? 0 : 3;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        lastSku = sku;
        lastType = type;
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", 0);
        b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0,
                new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending"),
                PendingIntent.FLAG_IMMUTABLE));
        return b;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), sigs = new ArrayList<>();
        for (String[] p : owned) {
            if (p[0].equals(type)) {
                skus.add(p[1]);
                data.add(p[2]);
                sigs.add(p[3]);
            }
        }
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", 0);
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", sigs);
        return b;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (String[] p : owned) {
            if (p[4].equals(purchaseToken)) {
                owned.remove(p);
                return 0;
            }
        }
        return 8; // item not owned
    }

    /** Completes the last buy intent as paid; the Intent is what Play hands to onActivityResult. */
    public Intent pay() throws Exception {
        String token = UUID.randomUUID().toString();
        String data = new JSONObject().put("orderId", "GPA." + token.substring(0, 8))
                .put("packageName", context.getPackageName()).put("productId", lastSku)
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", token).toString();
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair keys = gen.generateKeyPair();
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(keys.getPrivate());
        s.update(data.getBytes("UTF-8"));
        String sig = Base64.encodeToString(s.sign(), Base64.NO_WRAP);
        owned.add(new String[]{lastType, lastSku, data, sig, token});
        return new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", sig);
    }
}
