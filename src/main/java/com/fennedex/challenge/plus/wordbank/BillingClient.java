/*
 * Wraps the in-app billing AIDL service. startSetup must bind and report success first, because
 * queries, purchases and consumption all use the service reference that onServiceConnected sets.
 * Inventory queries and consumption run on their own threads and post their results to a
 * main-thread handler. A purchase starts an intent sender from an Activity and ends only when that
 * Activity forwards its onActivityResult to handleActivityResult. dispose unbinds and clears the
 * context; after that, queries return -1008 instead of calling the service.
 */
package com.fennedex.challenge.plus.wordbank;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to Play's in-app billing service (API 3): binds it, queries the owned in-app items and
 * subscriptions, launches purchases, reads their results and consumes items. Every purchase is
 * checked against its signature with the app's public key; one that fails is not accepted.
 */
public class BillingClient {
    public interface SetupListener {
        void onSetupFinished(PurchaseResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(PurchaseResult result, Inventory inventory);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(PurchaseResult result, Purchase purchase);
    }

    public interface ConsumeListener {
        void onConsumeFinished(Purchase purchase, PurchaseResult result);
    }

    private static final String TAG = "BillingClient";

    /**
     * Set on connect and cleared on disconnect or dispose; while it is null, no billing call can
     * succeed.
     */
    public IInAppBillingService service;
    /**
     * Never set to true here; every purchase end or launch failure clears it.
     */
    public boolean purchaseInProgress;

    private Context context;
    private final String publicKey;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ServiceConnection connection;
    /**
     * Known only after setup. Until then it is false, so subscription purchases fail with -1009
     * and inventory queries skip subscriptions.
     */
    private boolean subscriptionsSupported;
    private boolean logging;
    /**
     * Remembers the last launch's request code so handleActivityResult can match it. It starts at
     * 0.
     */
    private int requestCode;
    private String purchasingType;
    private PurchaseListener purchaseListener;

    public BillingClient(Context context, String base64Key) {
        // Keeps the application context, so the client does not hold an Activity alive and the
        // binding outlives Activity changes.
        this.context = context.getApplicationContext();
        // A Base64 X.509 RSA key, decoded again on every verification.
        this.publicKey = base64Key;
    }

    public void enableLogging(boolean enable) {
        logging = enable;
    }

    private void log(String msg) {
        if (logging) {
            Log.d(TAG, msg);
        }
    }

    public void startSetup(final SetupListener listener) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // After dispose, the context is null, so a late connection is ignored and the
                // listener is never called.
                if (context == null) return;
                service = IInAppBillingService.Stub.asInterface(binder);
                String pkg = context.getPackageName();
                PurchaseResult result;
                try {
                    if (service == null) throw new RemoteException("no billing service");
                    // 3 is the billing API version, and 0 means OK. Subscriptions are checked only
                    // when in-app billing is supported.
                    int code = service.isBillingSupported(3, pkg, "inapp");
                    // For example, inapp returning 0 and subs returning 3 gives a successful setup
                    // with subscriptions marked unsupported.
                    subscriptionsSupported = code == 0 && service.isBillingSupported(3, pkg, "subs") == 0;
                    result = new PurchaseResult(code, code == 0 ? "Setup successful." : "Billing v3 not supported");
                } catch (RemoteException e) {
                    // The negative codes in this class are local results that the client produces
                    // itself, not replies from the service.
                    result = new PurchaseResult(-1001, "RemoteException while setting up in-app billing.");
                }
                log(result.getMessage());
                listener.onSetupFinished(result);
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // An explicit package targets only the store's billing service; newer Android releases
        // reject implicit intents for bindService.
        intent.setPackage("com.android.vending");
        boolean bound = false;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            // A refused bind counts as not bound and is reported below.
            log("bind refused: " + e);
        }
        if (!bound) {
            // Cleared so dispose does not unbind a connection that never bound. The listener is
            // called synchronously here, whereas success arrives later through onServiceConnected.
            connection = null;
            listener.onSetupFinished(new PurchaseResult(3, "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        if (connection != null && context != null) {
            // Because every field is cleared afterwards, a second dispose skips the unbind.
            context.unbindService(connection);
        }
        connection = null;
        service = null;
        context = null;
        purchaseListener = null;
    }

    public void queryInventoryAsync(final InventoryListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                PurchaseResult r = queryPurchases(inventory, "inapp");
                // Subscriptions are queried only if the in-app query succeeded and setup found
                // them supported. Both types fill the same inventory keyed by SKU.
                if (r.isSuccess() && subscriptionsSupported) {
                    r = queryPurchases(inventory, "subs");
                }
                final PurchaseResult result = r;
                // The listener always runs on the main thread, even on failure, and receives
                // whatever entries were added before the failure.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(result, inventory);
                    }
                });
            }
        }, "billing-inventory").start();
    }

    private PurchaseResult queryPurchases(Inventory inventory, String type) {
        String token = null;
        try {
            do {
                // Read into a local on every page because dispose can clear the field from another
                // thread while the query runs.
                IInAppBillingService s = service;
                if (s == null || context == null) {
                    return new PurchaseResult(-1008, "Billing client disposed.");
                }
                Bundle b = s.getPurchases(3, context.getPackageName(), type, token);
                int code = b.getInt("RESPONSE_CODE");
                if (code != 0) {
                    return new PurchaseResult(code, "getPurchases failed");
                }
                ArrayList<String> data = b.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = b.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // The two lists run in parallel: signature i belongs to data i. A purchase that
                // fails verification is skipped without failing the query.
                for (int i = 0; data != null && i < data.size(); i++) {
                    Purchase p = new Purchase(type, data.get(i), signatures.get(i));
                    if (verify(p)) {
                        inventory.mPurchaseMap.put(p.getSku(), p);
                    } else {
                        log("Purchase signature verification FAILED, not adding " + p.getSku());
                    }
                }
                // The service pages its results. A non-empty continuation token requests the next
                // page, so two pages mean calls with null and then with that token.
                token = b.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(token));
        } catch (Exception e) {
            // Any exception, including a RemoteException, ends the query with -1002, and entries
            // already added stay in the inventory.
            return new PurchaseResult(-1002, "Error querying owned items: " + e);
        }
        return new PurchaseResult(0, "Inventory refresh successful.");
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, PurchaseListener listener,
                                   String payload) {
        launch(act, sku, "inapp", requestCode, listener, payload);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
                                               PurchaseListener listener, String payload) {
        launch(act, sku, "subs", requestCode, listener, payload);
    }

    private void launch(Activity act, String sku, String type, int requestCode, PurchaseListener listener,
                        String payload) {
        // Checked before touching the service, so no call is made for unsupported subscriptions.
        if (type.equals("subs") && !subscriptionsSupported) {
            purchaseInProgress = false;
            listener.onPurchaseFinished(new PurchaseResult(-1009, "Subscriptions are not available."), null);
            return;
        }
        try {
            // Requires a connected service; if service is null, the resulting exception is
            // reported as -1004 below.
            Bundle b = service.getBuyIntent(3, context.getPackageName(), sku, type, payload);
            int code = b.getInt("RESPONSE_CODE");
            if (code != 0) {
                purchaseInProgress = false;
                listener.onPurchaseFinished(new PurchaseResult(code, "Unable to buy item"), null);
                return;
            }
            PendingIntent intent = b.getParcelable("BUY_INTENT");
            // Saved before starting so the result can be matched. Only one pending flow is
            // tracked, and a second launch replaces the first's listener and type.
            this.requestCode = requestCode;
            purchasingType = type;
            purchaseListener = listener;
            // The purchase result arrives in the Activity's onActivityResult, which must pass it
            // to handleActivityResult.
            act.startIntentSenderForResult(intent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            purchaseInProgress = false;
            listener.onPurchaseFinished(new PurchaseResult(-1004, "Failed to send intent: " + e), null);
        }
    }

    /**
     * Returns whether the result belonged to the purchase flow; the purchase is reported to its
     * listener.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A different request code, or no pending listener, leaves the result for the caller to
        // handle.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        PurchaseListener listener = purchaseListener;
        // Cleared before reporting, so each launch reaches its listener at most once, even if the
        // same result is forwarded again.
        purchaseListener = null;
        purchaseInProgress = false;
        if (data == null) {
            listener.onPurchaseFinished(new PurchaseResult(-1002, "Null data in IAB result"), null);
            return true;
        }
        Object code = data.getExtras() == null ? null : data.getExtras().get("RESPONSE_CODE");
        // Any Number is accepted as the response code. A missing code is treated as 0, which means
        // OK.
        int responseCode = code instanceof Number ? ((Number) code).intValue() : 0;
        String json = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // Success requires all four: RESULT_OK, response code 0, purchase data and a signature.
        if (resultCode == Activity.RESULT_OK && responseCode == 0 && json != null && signature != null) {
            Purchase purchase;
            try {
                purchase = new Purchase(purchasingType, json, signature);
            } catch (Exception e) {
                listener.onPurchaseFinished(new PurchaseResult(-1002, "Failed to parse purchase data."), null);
                return true;
            }
            if (!verify(purchase)) {
                // The purchase is still passed along with the failure code, so the caller can see
                // which SKU failed.
                listener.onPurchaseFinished(new PurchaseResult(-1003, "Signature verification failed for sku "
                        + purchase.getSku()), purchase);
            } else {
                listener.onPurchaseFinished(new PurchaseResult(0, "Success"), purchase);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // RESULT_OK with code 0 but missing data or signature becomes -1008. Any other service
            // code is passed through, so 7 stays 7.
            listener.onPurchaseFinished(new PurchaseResult(responseCode == 0 ? -1008 : responseCode,
                    "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new PurchaseResult(-1005, "User canceled."), null);
        } else {
            listener.onPurchaseFinished(new PurchaseResult(-1006, "Unknown purchase response."), null);
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final ConsumeListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PurchaseResult r;
                try {
                    // Only in-app items are consumed. Subscriptions, or a null service, yield
                    // -1010 without a call.
                    int code = purchase.mItemType.equals("inapp") && service != null
                            ? service.consumePurchase(3, context.getPackageName(), purchase.getToken()) : -1010;
                    r = new PurchaseResult(code, code == 0 ? "Successful consume of sku " + purchase.getSku()
                            : "Error consuming sku " + purchase.getSku());
                } catch (Exception e) {
                    r = new PurchaseResult(-1001, "Remote exception while consuming. " + e);
                }
                final PurchaseResult result = r;
                // Like inventory results, the consume result is delivered on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }, "billing-consume").start();
    }

    /** Checks the purchase JSON against its signature (SHA1withRSA) with the app's public key. */
    private boolean verify(Purchase purchase) {
        // An empty key or signature fails before any decoding is attempted.
        if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(purchase.mSignature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The signature covers the exact original JSON bytes in UTF-8, so the JSON must not be
            // re-serialised before this check.
            sig.update(purchase.mOriginalJson.getBytes("UTF-8"));
            return sig.verify(Base64.decode(purchase.mSignature, Base64.DEFAULT));
        } catch (Exception e) {
            log("Signature check failed: " + e);
            // Any error, such as a malformed key or bad Base64, counts as a failed verification.
            return false;
        }
    }
}
