/*
 * Routes billing messages from the message hub to a PurchaseHelper and keeps a per-SKU record of
 * which purchases are active. It merges inventory results, finished purchases, cancellations and
 * stored states into that record, and reports each state to the game through the helper's Unity
 * messaging. onAttach must run first to create the statistics uploader, order sender and purchase
 * store. Message 1 with arg1 0 then creates the PurchaseHelper. Until that helper's inventory
 * query has finished, only updates coming from the stored-state fallback reach the game.
 */
package com.fennedex.challenge.plus.wordbank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.fennedex.challenge.plus.R;
import com.fennedex.challenge.plus.statistics.StatisticsUploader;
import com.fennedex.challenge.plus.uac.UACTracker;
import com.fennedex.challenge.plus.utils.ActivityModule;
import com.fennedex.challenge.plus.utils.MessageHub;
import com.fennedex.challenge.plus.utils.PrefsManager;
import com.fennedex.challenge.plus.utils.PurchaseStore;
import com.fennedex.challenge.plus.utils.RequestSender;

import java.util.HashMap;
import java.util.List;

public class BillingMessageHandler extends ActivityModule {
  private StatisticsUploader statisticsUploader;
  private RequestSender orderSender;
  private PurchaseHelper purchaseHelper;
  private boolean handlerReady;
  private PurchaseStore purchaseStore;
  /**
   * Maps each SKU to its last known active flag. Because updates are ORed in, a true flag stays
   * true; only message 4012, which writes false directly, resets it.
   */
  private HashMap<String, Boolean> purchasedSkus = new HashMap<>();
  private Inventory inventory;
  private AlertDialog payFailDialog;

  @Override
  protected void onAttach() {
    statisticsUploader = StatisticsUploader.getInstance(activity);

    MessageHub hub = MessageHub.getInstance(activity);
    orderSender = new RequestSender(hub);
    purchaseStore = new PurchaseStore(activity, hub, "900913.dat", "", 0);
  }

  @Override
  public boolean handleMessage(Activity activity, Message msg) {
    switch (msg.what) {
      case 1:
        if (msg.arg1 == 0) {
          startBilling(activity);
        }
        return true;

      case 2:
        return true;

      case 4001:
        onInventoryLoaded((PurchaseHelper.PendingPurchase) msg.obj);
        return true;
      case 4006: {
        // A negative arg1 means the SKU is taken from obj rather than from a word line. callSource
        // 1 reports the state without recording or persisting it.
        int line = msg.arg1;
        if (line < 0) {
          updatePurchaseStateForSku(-1, false, 1, (String) msg.obj);
        } else {
          updatePurchaseState(line, false, 1);
        }
      }
      return true;
      case 4004:
        if (purchaseHelper != null) {
          String sk = (String) msg.obj;
          int type = msg.arg2;
          Log.d("billing", "Android 开始内购: sku = " + sk);
          purchaseHelper.launchPurchaseFlow(this.activity, sk, type);
        }
        return true;
      case 4003:
        do {
          String sku = (String) msg.obj;
          // If the line is negative, updatePurchaseStateForSku uses this SKU string as given.
          int line = WordEntry.indexOf(sku);

          updatePurchaseStateForSku(line, true, 2, sku);
        } while (false);

        return true;
      case 4012: // GoldenFinger's cancel_iap:<sku>, obj = <package>_<sku>
        purchasedSkus.put((String) msg.obj, false);
        updatePurchaseStateForSku(WordEntry.indexOf((String) msg.obj), false, 2, (String) msg.obj);
        return true;
      case 4002:
        if (purchaseHelper != null) {
          purchaseHelper.onOrderQueryResult(msg);
        }
        return true;

      // Forwards an activity result to the purchase helper, which hands it to the billing client.
      case 14:
        if (purchaseHelper != null) {
          purchaseHelper.handleActivityResult(msg.arg1, msg.arg2, (Intent) msg.obj);
        }
        return true;
      case 4008:
        showPayFailDialog();
        return true;
      case 4007:
          do {
              Purchase purchase = (Purchase) msg.obj;
              String itemType;
              // Any item type other than inapp is reported as 2 in the statistics and tracked as a
              // subscription.
              if(purchase.mItemType.equals("inapp")) {
                  itemType = "1";
              } else {
                  itemType = "2";
              }

              String sk = purchase.getSku();
              int line = WordEntry.indexOf(sk);
              if(line == -1) {
                  line = 7;
              }
              if (line != 7) {
                  helper.sendUnityMessage("BillingManager", "HandleMessage",
                          4010,
                          line,
                          0,
                          "");
              }

              // Sends the SKU, order id and item type, together with the fixed codes j005 and 1.
              statisticsUploader.upload59Statistics(purchase.getSku(),
                      "j005",
                      "1",
                      purchase.getOrderId(),
                      itemType);
              if(itemType.equals("1")) {
                  UACTracker.trackEvent(this.activity, "self_buy");
              } else {
                  UACTracker.trackEvent(this.activity, "self_subscribe");
              }
          } while (false);
          return true;

      default:
        return false;
    }
  }

  @Override
  public void onDetach() {
    // Releases the billing client. A later message 1 builds a fresh PurchaseHelper.
    if (purchaseHelper != null) {
      purchaseHelper.dispose();
      purchaseHelper = null;
    }
  }

  private void startBilling(final Activity activity) {
    if (purchaseHelper == null) {
      purchaseHelper = new PurchaseHelper(activity, orderSender);
    }

    // Set before the delayed fallback, so that from now on recorded states can be written to the
    // purchase store.
    handlerReady = true;

    MessageHub hub = MessageHub.getInstance(activity);
    if (hub == null) {
      return;
    }

    // Falls back to the stored purchase states if the inventory query has not finished in time
    hub.postDelayed(new Runnable() {
      @Override
      public void run() {
        // If the inventory arrived within the ten seconds, its results stand. Otherwise every word
        // entry is reported with callSource 0, which passes the readiness check and is both
        // recorded and persisted.
        if (isOrderQueryReady()) {
          return;
        }

        for (int i = 0; i < WordEntry.getEntryCount(); ++i) {
          String productId = WordEntry.getWord(i);
          updatePurchaseState(i, purchaseStore.isPurchased(productId), 0);
        }
      }
    }, 10 * 1000);
  }

  private void onInventoryLoaded(PurchaseHelper.PendingPurchase pending) {
    inventory = pending.inventory;
    // Each word SKU found here is removed from this list. Whatever remains afterwards lies outside
    // the word table and is reported with line -1.
    List<String> skus = inventory.getSkus();

    for (int i = 0; i < WordEntry.getEntryCount(); ++i) {
      String sku = WordEntry.getWord(i);
      boolean active = skus.contains(sku);

      if (active) {
        skus.remove(sku);
      }

      updatePurchaseState(i, active, 2);
    }


    //if inventory include other sku != full word sku
    if (skus.size() > 0) {
      for (String sku : skus) {
        updatePurchaseStateForSku(-1, true, 2, sku);
      }
    }
  }

  /**
   * Update purchase state and report it.
   */
  private void updatePurchaseState(int line, boolean active, int callSource) {
    updatePurchaseStateForSku(line, active, callSource, "");
  }

  /**
   * Takes the SKU from the word table when line is non-negative, otherwise from sk, and ORs the
   * incoming flag with the recorded one. For example, a recorded true plus an incoming false still
   * reports 1. callSource 0 comes from the stored-state fallback, 1 only reports, and 2 records
   * and persists. Before the inventory query is done, only callSource 0 gets past the readiness
   * check.
   */
  private void updatePurchaseStateForSku(int line, boolean active, int callSource, String sk) {
    String sku = (line >= 0) ? WordEntry.getWord(line) : sk;
    Boolean prev = purchasedSkus.get(sku);
    active = ((prev == null) ? false : prev) | active;
    if (callSource != 1) {
      purchasedSkus.put(sku, active);
    }

    if (!isOrderQueryReady() && callSource != 0) {
      return;
    }

    // Persisting also needs startBilling to have run, since that is where handlerReady is set.
    if (callSource != 1 && handlerReady) {
      purchaseStore.setPurchased(sku, active);
      purchaseStore.save();
    }

    if (helper != null) {
      long time = PrefsManager.getInstance().getLong("unsubscribe_recent_time", 0L);
      Log.d("GameCallbackIAP", "skuID = " + sku + "isPurchased " + active + " callSource = " + callSource + " time:" + time);
      helper.sendUnityMessage("BillingManager", "HandleMessage",
          4005,
          line,
          (active) ? 1 : 0,
          sku + ((!active && line >= 11) ? "|" + time : ""));
    }
  }

  /**
   * True only once a PurchaseHelper exists and its inventory callback has fired, whether or not
   * that query succeeded.
   */
  boolean isOrderQueryReady() {
    boolean ready = false;
    ready |= (purchaseHelper != null && purchaseHelper.isInventoryQueried());

    return ready;
  }

  private void showPayFailDialog() {
    // Built once and reused on each failure; its single button only dismisses the dialog.
    if (payFailDialog == null) {
      AlertDialog.Builder b = new AlertDialog.Builder(activity);
      b.setTitle(R.string.pay_fail_dialog_title);
      b.setMessage(R.string.pay_fail_dialog_content);
      b.setPositiveButton(R.string.pay_fail_dialog_button_ok, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int button) {
          switch (button) {
            case DialogInterface.BUTTON_POSITIVE:
              dialog.dismiss();
              break;
          }
        }
      });
      payFailDialog = b.create();
    }
    payFailDialog.show();
  }
}
