/*
 * Routes game messages to an app version check, to bookkeeping in an "app.config" store and to
 * GDPR consent calls, and reports results back through helper.sendUnityMessage. onAttach must run
 * before any message, because it creates prefs and versionChecker. Message 4400 starts a version
 * request, passing 4401 and the caller's arg2 to RequestSender. When 4401 arrives, arg2 decides
 * whether the reply is rate-limited to one alert per calendar day. The PrefsManager flag "gdpr_is
 * user_agree" is shared between 4407, which sets it, and 4408, which clears it.
 */
package com.fennedex.challenge.plus.handlers;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.fennedex.challenge.plus.GameApplication;
import com.fennedex.challenge.plus.miniwindows.MiniWindowManager;
import com.fennedex.challenge.plus.promotional.PromotionalGiftConfig;
import com.fennedex.challenge.plus.utils.ActivityModule;
import com.fennedex.challenge.plus.utils.AppUtils2;
import com.fennedex.challenge.plus.utils.MessageHub;
import com.fennedex.challenge.plus.utils.PrefsManager;
import com.fennedex.challenge.plus.utils.PurchaseStore;
import com.fennedex.challenge.plus.utils.RequestSender;
import com.cs.bd.gdpr.api.GdprApi;
import com.cs.bd.gdpr.core.GdprCallbacks;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GdprUpdateHandler extends ActivityModule {
    /**
     * Backed by the "app.config" store and created in onAttach. It holds version, last_version,
     * update_alert_time and create_time.
     */
    private AppConfig prefs;
    /**
     * Read once at attach. migrateVersion compares against it and resetVersion stores it.
     */
    private int currentVersion;
    private RequestSender versionChecker;

    @Override
    protected void onAttach() {
        MessageHub handler = MessageHub.getInstance(activity);
        currentVersion = AppUtils2.getVersionCode(activity);
        prefs = new AppConfig(activity, handler);
        versionChecker = new RequestSender(handler);
    }

    @Override
    public boolean handleMessage(Activity context, Message msg) {
        switch (msg.what) {
            case 4400:
                // 检查版本更新
                checkVersion(activity, 4401, msg.arg2);
                break;

            case 4401:
                // 版本服务回调
                final String response = (String) msg.obj;
                // When arg2 is 0, the check is automatic: 4402 goes out only for a newer version
                // and at most once per calendar day. Any other value forwards the reply
                // unconditionally.
                final int arg2 = msg.arg2;
                try {
                    JSONObject result = new JSONObject(response);
                    int vn = AppUtils2.getVersionCode(activity);
                    // nvn defaults to the installed code, so a reply without version_number never
                    // counts as newer. For example, with installed code 12 and no field, nvn is
                    // 12, which is not greater than 12, so no alert is sent. The missing fields
                    // are filled with the installed name and code so the forwarded JSON always has
                    // them.
                    int nvn = vn;
                    if (result.has("version_number")) {
                        nvn = result.optInt("version_number");
                    } else {
                        result.putOpt("version_name", AppUtils2.getVersionName(activity));
                        result.putOpt("version_number", vn);
                    }
                    if (arg2 == 0) {
                        // 每天最多提示一次
                        if (nvn > vn && shouldShowUpdateAlert()) {
                            helper.sendUnityMessage("Main", "HandleAppMessage", 4402, vn, arg2, result.toString());
                            // The alert is recorded only after it is sent, so any later automatic
                            // check on the same day is suppressed.
                            recordUpdateAlert();
                        }
                    } else {
                        helper.sendUnityMessage("Main", "HandleAppMessage", 4402, vn, arg2, result.toString());
                    }
                } catch (JSONException e) {
                    // On unparsable JSON nothing is sent to the game.
                    e.printStackTrace();
                }
                break;

            case 4403:
                AppUtils2.openStore((String) msg.obj, activity);
                break;

            case 1:
                // The message acts only when arg1 equals the store's current state; otherwise it
                // is consumed with no effect.
                if (msg.arg1 == prefs.getState()) {
                    prefs.migrateVersion();
                }
                break;

            case 3:
                if (msg.arg1 == prefs.getState()) {
                    prefs.resetVersion();
                }
                break;

            case 4410:
                PromotionalGiftConfig.getPromotionalGiftConfig(activity, "levels_res");
                break;

            case 4406:
                GdprApi.getInstance().requestGdprInfo();
                break;

            case 4404:
                GdprApi.getInstance().checkNeedGdpr(new GdprCallbacks.NeedCallback() {
                    @Override
                    public void onResult(boolean b) {
                        Log.d("GDPR_", "wordtester : 获取的 need = " + b);
                        // need is passed in arg1 of message 4405 as 1 or 0.
                        helper.sendUnityMessage("Main", "HandleAppMessage", 4405, b ? 1 : 0, 0, "");
                    }
                });
                break;

            case 4407:
                GdprApi.getInstance().acceptUserAgreement();
                // The flag defaults to true, so SDKs start here only when 4408 has set it to
                // false. It is set back to true right away, so a repeated 4407 does not start them
                // again.
                if (!PrefsManager.getInstance().getBoolean("gdpr_is user_agree", true)) {
                    ((GameApplication) GameApplication.getAppContext()).startSdks();
                    PrefsManager.getInstance().putBoolean("gdpr_is user_agree", true);
                }
                break;

            case 4408:
                final GdprCallbacks.ResultCallback listener = new GdprCallbacks.ResultCallback() {
                    @Override
                    public void onResult(int i, boolean authorized) {
                        // result becomes 1 only when i is 0 and authorized is true, and only then
                        // is the flag cleared and the mini-window service stopped. Every callback
                        // sends 4409 with result in arg1.
                        int result = 0;
                        if (i == 0 && authorized) {
                            PrefsManager.getInstance().putBoolean("gdpr_is user_agree", false);
                            MiniWindowManager.getInstance().stopWindowService(activity.getApplicationContext());
                            result = 1;
                        }

                        helper.sendUnityMessage("Main", "HandleAppMessage", 4409, result, 0, "");
                    }
                };

                // arg1 of 1 revokes consent and 2 deletes user data. Any other value makes no
                // call, so no 4409 follows.
                switch (msg.arg1) {
                    case 1:
                        GdprApi.getInstance().revokeConsent(listener);
                        break;

                    case 2:
                        GdprApi.getInstance().deleteUserData(listener);
                        break;
                }
                break;

            default:
                return false;
        }

        return true;
    }

    private void checkVersion(Context context, int message, int state) {
        // Alternating key/value pairs; the language comes from the current locale.
        final String[] params = {
                "product_id", String.valueOf(1400),
                "channel", String.valueOf(200),
                "version_number", String.valueOf(AppUtils2.getVersionCode(context)),
                "lang", context.getResources().getConfiguration().locale.getLanguage()
        };
        final String url = RequestSender.buildUrl("http://version.api.vendor.example/api/v1/product/versions", params);
        versionChecker.requestVersion(url, true, false, message, state);
    }

    /**
     * A PurchaseStore over "app.config". As an inner class, it reads the outer currentVersion,
     * activity and prefs.
     */
    private class AppConfig extends PurchaseStore {

        public AppConfig(Context context, MessageHub handler) {
            super(context, handler, "app.config", "", 1);
        }

        void migrateVersion() {
            getInt("last_version");
            final int version = getInt("version");
            int result = 0;
            // Only an increase counts as an update. For example, stored 10 and current 12 gives
            // last_version 10, version 12, a cleared alert time and result 1. An equal or higher
            // stored value leaves the store unchanged and gives result 0.
            if (version < GdprUpdateHandler.this.currentVersion) {
                // 版本更新: 当版本改变, 存储版本状态
                putInt("last_version", version);
                putInt("version", GdprUpdateHandler.this.currentVersion);
                // Zero is a 1970 date, so the first automatic check after an update passes the
                // once-a-day test.
                putLong("update_alert_time", 0);
                result = 1;
            }

            if (!getBoolean("new_user")) {
                putBoolean("new_user", true);
            } else {
                putBoolean("new_user", true);
            }
            // Values are committed before message 16 is sent, so receivers read persisted values.
            commit();

            final MessageHub handler = MessageHub.getInstance(GdprUpdateHandler.this.activity);
            if (handler != null) {
                // Message 16 carries result in arg1 and this store as obj.
                handler.sendMessage(16, result, 0, GdprUpdateHandler.this.prefs);
            }
        }

        /**
         * Sets both versions to the installed code, stamps create_time with now and clears the
         * alert time, so the next automatic check may alert.
         */
        void resetVersion() {
            putInt("last_version", GdprUpdateHandler.this.currentVersion);
            putInt("version", GdprUpdateHandler.this.currentVersion);
            putLong("create_time", System.currentTimeMillis());
            putLong("update_alert_time", 0);
            commit();
        }

    }

    private void recordUpdateAlert() {
        prefs.putLong("update_alert_time", System.currentTimeMillis());
        prefs.commit();
    }

    /**
     * True when the stored time falls on a different calendar day in the default time zone, not
     * when 24 hours have passed. For example, an alert at 23:50 followed by a check at 00:10 gives
     * different DAY_OF_YEAR values, so the result is true. The year is compared too, so the same
     * day number in another year also counts as different.
     */
    private boolean shouldShowUpdateAlert() {
        final Calendar lastTime = Calendar.getInstance();
        lastTime.setTime(new Date(prefs.getLong("update_alert_time")));
        final Calendar currentTime = Calendar.getInstance();
        currentTime.setTime(new Date(System.currentTimeMillis()));
        return lastTime.get(Calendar.YEAR) != currentTime.get(Calendar.YEAR)
                || lastTime.get(Calendar.DAY_OF_YEAR) != currentTime.get(Calendar.DAY_OF_YEAR);
    }
}
