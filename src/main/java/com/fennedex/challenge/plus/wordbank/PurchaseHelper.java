/*
 * Wraps a BillingClient for the billing handler. It sets up the client, queries the inventory,
 * launches in-app or subscription purchase flows and reports results as hub messages. A successful
 * setup starts an inventory query whose result is sent as message 4001. A completed purchase is
 * sent as 4007. In-app purchases are then confirmed by polling an order server; other items finish
 * at once. Finishing sends 4003 and consumes the purchase where required. Pending purchases and
 * their order URLs are kept in sparse arrays keyed by a per-instance counter, and server replies
 * come back through onOrderQueryResult.
 */
package com.fennedex.challenge.plus.wordbank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.fennedex.challenge.plus.R;
import com.fennedex.challenge.plus.utils.AppUtils2;
import com.fennedex.challenge.plus.utils.CryptoUtils;
import com.fennedex.challenge.plus.utils.MessageHub;
import com.fennedex.challenge.plus.utils.RequestSender;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseHelper {
  public static class PendingPurchase {
    public PurchaseHelper owner;
    public PurchaseResult result;
    public Inventory inventory;
  }

  private Context context;
  private RequestSender requestSender;
  private BillingClient billingClient;

  private boolean setupDone;

  private int requestCounter;
  /**
   * Order-query URL for each purchase key, resent unchanged on each retry.
   */
  private SparseArray<String> orderResults = new SparseArray<>();
  /**
   * Purchases awaiting completion, keyed by the value requestCounter had when the purchase
   * finished.
   */
  private SparseArray<Purchase> pendingPurchases = new SparseArray<>();

  private String publicKey;
  private boolean inventoryQueried;

  private static boolean sSetupRequested;

  public PurchaseHelper(Context context, RequestSender requestSender) {
    this.context = context;
    this.requestSender = requestSender;
    initBillingClient();
  }

  public void dispose() {
    if (billingClient != null) {
      billingClient.dispose();
      billingClient = null;
    }
  }

  public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    if (billingClient != null) {
      billingClient.handleActivityResult(requestCode, resultCode, data);
    }
  }

  public void launchPurchaseFlow(Activity activity, String sku, int type) {
    MessageHub hub = MessageHub.getInstance(context);
    if (hub == null) {
      return;
    }

    // If the Play Store is missing, or billing is unsupported for the item type, message 4008 is
    // sent so the handler shows the pay-failure dialog. A client without a bound service returns
    // silently.
    if (!AppUtils2.isPlayStoreInstalled(context)) {
      hub.sendEmptyMessage(4008);
      return;
    }
    if (billingClient == null || billingClient.service == null) {
      return;
    }
    // Type 1 launches a subscription flow and type 0 an in-app flow. Both first check support with
    // billing API version 3 and use request code 10001. Any other type does nothing.
    switch (type) {
      case 1:
        try {
          int check = billingClient.service.isBillingSupported(3, context.getPackageName(), "subs");
          if (check == 0) {
            billingClient.purchaseInProgress = true;
            billingClient.launchSubscriptionPurchaseFlow(activity, sku, 10001, purchaseListener, publicKey);
          } else {
            hub.sendEmptyMessage(4008);
          }
        } catch (RemoteException e) {
          e.printStackTrace();
        }
        break;

      case 0:
        try {
          int check = billingClient.service.isBillingSupported(3, context.getPackageName(), "inapp");
          if (check == 0) {
            billingClient.purchaseInProgress = true;
            billingClient.launchPurchaseFlow(activity, sku, 10001, purchaseListener, publicKey);
          } else {
            hub.sendEmptyMessage(4008);
          }
        } catch (RemoteException e) {
          e.printStackTrace();
        }
        break;
    }
  }

  /**
   * The key resource is transformed with reverseRotateChars. The result goes to the client and,
   * through publicKey, to each purchase flow.
   */
  private void initBillingClient() {
    if (billingClient == null && context != null) {
      publicKey = context.getResources().getString(R.string.gp_key);
      publicKey = CryptoUtils.reverseRotateChars(publicKey);
      billingClient = new BillingClient(context, publicKey);
    }
    if (sSetupRequested) {
      billingClient.enableLogging(true);
    }
    // Only a successful setup marks setupDone and starts the inventory query. If setup fails, no
    // query runs and isInventoryQueried stays false.
    billingClient.startSetup(new BillingClient.SetupListener() {
      @Override
      public void onSetupFinished(PurchaseResult result) {
        if (!result.isSuccess()) {
          return;
        }
        setupDone = true;
        queryInventoryIfReady();
      }
    });
  }

  private void queryInventoryIfReady() {
    if (!setupDone) {
      return;
    }
    if (billingClient == null) {
      return;
    }

    billingClient.queryInventoryAsync(inventoryListener);
  }

  public boolean isInventoryQueried() {
    return inventoryQueried;
  }

  private BillingClient.InventoryListener inventoryListener = new BillingClient.InventoryListener() {
    @Override
    public void onQueryInventoryFinished(PurchaseResult result, Inventory inventory) {
      // Set before the disposal and failure checks, so readiness is reported even when the query
      // failed.
      inventoryQueried = true;
      // Have we been disposed of in the meantime? If so, quit.
      if (billingClient == null) return;

      // Is it a failure?
      if (result.isFailure()) {
        return;
      }

      MessageHub hub = MessageHub.getInstance(context);
      if (hub == null) {
        return;
      }

      PendingPurchase pending = new PendingPurchase();
      pending.owner = PurchaseHelper.this;
      pending.result = result;
      pending.inventory = inventory;
      // The inventory travels inside a PendingPurchase as message 4001, which the handler unpacks.
      hub.sendObject(4001, pending);

      setBusy(false);
    }
  };

  private BillingClient.ConsumeListener consumeListener = new BillingClient.ConsumeListener() {
    @Override
    public void onConsumeFinished(Purchase purchase, PurchaseResult result) {
      if (billingClient == null) return;

      result.isSuccess();
      setBusy(false);
    }
  };

  private BillingClient.PurchaseListener purchaseListener = new BillingClient.PurchaseListener() {
    @Override
    public void onPurchaseFinished(PurchaseResult result, Purchase purchase) {
      if (billingClient == null) {
        return;
      }

      if (result.isFailure()) {
        setBusy(false);
        return;
      }
      if (!isPurchaseValid(purchase)) {
        setBusy(false);
        return;
      }

      // The pre-increment makes keys start at 1. Each key links the stored purchase to its later
      // order query.
      int hash = ++requestCounter;
      pendingPurchases.put(hash, purchase);

      MessageHub hub = MessageHub.getInstance(context);
      if (hub != null) {
        // Sent before any server confirmation, so the handler's statistics and tracking run even
        // for in-app items that are still unconfirmed.
        hub.sendObject(4007, purchase);
      }

      // In-app items are confirmed by the order server first
      if (purchase != null && purchase.getItemType().equals("inapp")) {
        uploadOrder(purchase, hash);
      } else {
        finishPurchase(hash);
      }
    }
  };


  /**
   * Reports the recorded purchase as finished and consumes it where needed.
   */
  private void finishPurchase(int hash) {
    Purchase purchase = pendingPurchases.get(hash);
    if (purchase == null) {
      return;
    }

    String sku = purchase.getSku();

    MessageHub hub = MessageHub.getInstance(context);
    if (hub != null) {
      hub.sendObject(4003, sku);
    }

    // The purchase is consumed when WordEntry reports the SKU enabled, or when the SKU is not in
    // the word table. A word SKU that is not enabled stays owned.
    if (WordEntry.isEnabled(sku)) {
      consumePurchase(purchase);
    }

    if (!WordEntry.contains(sku)) {
      consumePurchase(purchase);
    }
  }

  public void consumePurchase(Purchase purchase) {
    billingClient.consumeAsync(purchase, consumeListener);
  }

  public boolean isPurchaseValid(Purchase purchase) {
    return true;
  }

  private void uploadOrder(Purchase purchase, int hash) {
    String sku = purchase.getSku();
    String oid = purchase.getOrderId();

    // An empty order id is replaced with a fixed placeholder; otherwise the signing step would
    // drop the parameter.
    if (TextUtils.isEmpty(oid)) {
      oid = "default productid";
    }

    // TreeMap keeps its keys sorted, so the signed string lists them in the order aid, gmail,
    // orderId, packageName, price, productId, token.
    TreeMap<String, String> params = new TreeMap<>();
    params.put("aid", AppUtils2.getAndroidId(context));
    params.put("packageName", purchase.getPackageName());
    params.put("orderId", oid);
    params.put("productId", sku);
    params.put("token", purchase.getToken());
    params.put("gmail", AppUtils2.getEmptyString(context));
    params.put("price", WordEntry.getHint(sku));
    String sign = buildSignedQuery(params);
    // No request is sent if signing yields an empty string.
    if (TextUtils.isEmpty(sign)) {
      return;
    }

    String url = RequestSender.post("http://orders.example/microtss-google-publisher/rest/purchases/products", new String[]{
        "aid", params.get("aid"),
        "packageName", params.get("packageName"),
        "orderId", params.get("orderId"),
        "productId", params.get("productId"),
        "token", params.get("token"),
        "gmail", params.get("gmail"),
        "price", params.get("price"),
        "sign", sign,
    });

    // Stored so that each retry can resend the same URL under the same key.
    orderResults.put(hash, url);
    sendOrderRequest(hash, 0);
  }

  private void sendOrderRequest(int hash, int retryCount) {
    String url = orderResults.get(hash);
    if (TextUtils.isEmpty(url)) {
      return;
    }

    try {
      // The key and the retry count share one int, with the key shifted left by 8 and the count in
      // the low byte. For example, key 5 with retry 2 gives 1282, which onOrderQueryResult splits
      // back apart.
      requestSender.send(url, true, true, 4002, ((hash << 8) | retryCount));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Allows up to three retries after the first request. A zero arg1, an empty or unparsable body,
   * a missing data object or a reply without a decision retries after 2000 ms. The pedding flag
   * retries after the larger of 2000 ms and tryQueryAfter, so 5000 waits 5000 ms and 500 waits
   * 2000 ms. paySuccess finishes the purchase and stops polling.
   */
  public void onOrderQueryResult(Message msg) {
    String result = (String) msg.obj;
    final int hash = msg.arg2 >> 8;
    final int retryCount = (msg.arg2 & 0xff);
    long delay = 2000;

    do {
      if (msg.arg1 == 0 || TextUtils.isEmpty(result)) {
        break;
      }

      JSONObject re;
      try {
        re = new JSONObject(result);
      } catch (JSONException e) {
        e.printStackTrace();
        break;
      }

      JSONObject data = re.optJSONObject("data");
      if (data == null) {
        break;
      }

      if (data.optBoolean("pedding")) {
        delay = Math.max(2000, data.optLong("tryQueryAfter"));
      } else if (data.optBoolean("paySuccess")) {
        delay = 0;
        finishPurchase(hash);
      }
    } while (false);

    if (delay > 0 && retryCount < 3) {
      MessageHub hub = MessageHub.getInstance(context);
      if (hub != null) {
        hub.postDelayed(new Runnable() {
          @Override
          public void run() {
            sendOrderRequest(hash, retryCount + 1);
          }
        }, delay);
      }
    }
  }

  /**
   * Appends each key=value pair whose key and value are both non-empty, followed by &. It then
   * adds client_secret from reverseRotateChars and passes the whole string to
   * CryptoUtils.hashString with SHA. An empty parameter is therefore left out of the signature.
   */
  private static String buildSignedQuery(TreeMap<String, String> params) {
    StringBuilder s = new StringBuilder();
    for (Map.Entry<String, String> kv : params.entrySet()) {
      String k = kv.getKey();
      String v = kv.getValue();
      if (TextUtils.isEmpty(k) || TextUtils.isEmpty(v)) {
        continue;
      }

      s.append(k).append("=").append(v).append("&");
    }

    String secret = CryptoUtils.reverseRotateChars("9OMirR3LH6OYSj5qE5qyKsdxRcgkIO73");
    s.append("client_secret").append("=").append(secret);
    String b = s.toString();

    return CryptoUtils.hashString(b, "SHA");
  }

  private void setBusy(boolean busy) {
  }
}
