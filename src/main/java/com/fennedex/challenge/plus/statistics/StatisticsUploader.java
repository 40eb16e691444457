/*
 * Builds delimited statistic records and hands them to the shared StatisticsManager, either as
 * 101/103 option records, as one raw 59 line, or as basic-info uploads. One lazily created
 * instance caches device and app details read once in its constructor; resetInstance drops it so
 * the next getInstance reads them again. Every upload path returns without sending while
 * GameApplication.basicInfoReady is false, so earlier events are lost, not queued. Record bodies
 * go through joinParams, where each field's position is fixed by its argument slot.
 */
package com.fennedex.challenge.plus.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.fennedex.challenge.plus.GameApplication;
import com.fennedex.challenge.plus.R;
import com.fennedex.challenge.plus.utils.AppUtils2;
import com.fennedex.challenge.plus.uac.UACTracker;
import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.commerce.util.CustomAlarmManager;
import com.cs.statistic.StatisticsManager;
import com.cs.statistic.beans.OptionBean;
import com.cs.statistic.utiltool.Machine;

public class StatisticsUploader {

    /**
     * Lookup for the interstitial flag: values 0 to 9 map to their digit string, and larger ones
     * are converted by concatenation. Values must be zero or more, since a negative one indexes
     * this array.
     */
    public final static String[] digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    private Context context;
    /**
     * Sent as the channel of every basic-info upload and as the ninth field of the 59 record.
     */
    private String channelId = "200";

    private String homePackage;
    private String androidId;
    private String versionName;
    private String versionCode;
    private String language;
    private String simCountryIso;

    private static StatisticsUploader instance;

    /**
     * Holds the application context so the singleton doesn't keep an Activity. Version, launcher,
     * id, language and SIM country are read only here and stay fixed while this instance lives.
     */
    private StatisticsUploader(Context context) {
        this.context = context.getApplicationContext();
        versionCode = AppUtils2.getVersionCode(context) + "";
        versionName = AppUtils2.getVersionName(context);
        homePackage = AppUtils2.getHomePackage(context);
        androidId = AppUtils2.getAndroidId(context);

        language = Machine.getLanguage(context);
        simCountryIso = Machine.getSimCountryIso(context, true);
    }

    @Keep
    public static synchronized StatisticsUploader getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsUploader(context);
        }

        return instance;
    }

    public static synchronized void resetInstance() {
        instance = null;
    }

    @Keep
    public void upload101Statistics(String eventId, String keyType, String keyValue, int isInterstitial, boolean isRestore) {
        String inter;
        if (isInterstitial < digits.length) {
            inter = digits[isInterstitial];
        } else {
            inter = isInterstitial + "";
        }
        upload101Statistics(eventId, keyType, keyValue, inter, isRestore);
    }

    @Keep
    public void upload101Statistics(String eventId, String keyType, String keyValue, String isInterstitial, boolean isRestore) {
        if(!GameApplication.basicInfoReady){
            return;
        }

        String optionType = "1433";
        String optionValue = keyType;
        String isRestoredStr = isRestore ? "1" : "0";
        String params = joinParams(optionType, optionValue, eventId, isRestoredStr, keyValue, isInterstitial, null, null, null);

        StatisticsManager.getInstance(context).uploadStaticData(101, 1433, params);
    }

    /**
     * The upload103Statistics overloads differ only in what fills the fifth and sixth fields. All
     * send type 103 with option 1434, a first-day field fixed at "1", and the same OptionBean.
     */
    @Keep
    public void upload103Statistics(String eventId, String keyType, int isInterstitial){
        if(!GameApplication.basicInfoReady){
            return;
        }

        String optionType = "1434";
        String optionValue = keyType;
        String isFirstDayStr = "1";
        String isInterStr;
        if (isInterstitial < StatisticsUploader.digits.length) {
            isInterStr = StatisticsUploader.digits[isInterstitial];
        } else {
            isInterStr = isInterstitial + "";
        }
        String params = joinParams(optionType, optionValue, eventId, isFirstDayStr, null, isInterStr, null, null, null);

        StatisticsManager.getInstance(context).uploadStaticDataForOptions(103, 1434, params, null, new OptionBean(0,true));
    }

    @Keep
    public void upload103Statistics(String eventId, String keyType, String keyValue, int isInterstitial) {
        if(!GameApplication.basicInfoReady){
            return;
        }

        String optionType = "1434";
        String optionValue = keyType;
        String isFirstDayStr = "1";
        String isInterStr;
        if (isInterstitial < StatisticsUploader.digits.length) {
            isInterStr = StatisticsUploader.digits[isInterstitial];
        } else {
            isInterStr = isInterstitial + "";
        }
        String params = joinParams(optionType, optionValue, eventId, isFirstDayStr, keyValue, isInterStr, null, null, null);

        StatisticsManager.getInstance(context).uploadStaticDataForOptions(103, 1434, params, null, new OptionBean(0,true));
    }

    @Keep
    public void upload103Statistics(String eventId, String keyType, String keyValue) {
        if (!GameApplication.basicInfoReady) {
            return;
        }
        String optionType = "1434";
        String optionValue = keyType;
        String isFirstDayStr = "1";
        String params = joinParams(optionType, optionValue, eventId, isFirstDayStr, keyValue, null, null, null, null);
        StatisticsManager.getInstance(context).uploadStaticDataForOptions(103, 1434, params, null, new OptionBean(0, true));
    }

    @Keep
    public void upload103Statistics(String eventId,String keyType){
        if(!GameApplication.basicInfoReady){
            return;
        }

        String optionType = "1434";
        String optionValue = keyType;
        String isFirstDayStr = "1";
        String params = joinParams(optionType, optionValue, eventId, isFirstDayStr, null, null, null, null, null);

        StatisticsManager.getInstance(context).uploadStaticDataForOptions(103, 1434, params, null, new OptionBean(0,true));
    }

    /**
     * Only this overload puts group in the fifth field, and only it also reports eventId to
     * UACTracker after the statistic upload.
     */
    @Keep
    public void upload103Statistics(String eventId, String keyType,int isInterstitial,String group){
        if(!GameApplication.basicInfoReady){
            return;
        }

        String optionType = "1434";
        String optionValue = keyType;
        String isFirstDayStr = "1";
        String isInterStr;
        if (isInterstitial < StatisticsUploader.digits.length) {
            isInterStr = StatisticsUploader.digits[isInterstitial];
        } else {
            isInterStr = isInterstitial + "";
        }
        String params = joinParams(optionType, optionValue, eventId, isFirstDayStr, group, isInterStr, null, null, null);

        StatisticsManager.getInstance(context).uploadStaticDataForOptions(103, 1434, params, null, new OptionBean(0,true));
        UACTracker.trackEvent(context,eventId);
    }

    /**
     * Sends adId, language and the cached home package as one joined value, with the new-user
     * state as the first-day flag. The new-user mark is cleared only after a first-day upload has
     * been passed on.
     */
    public void uploadBasicInfo(boolean isInstalled, int abTestId) {
        if(!GameApplication.basicInfoReady){
            return;
        }
        String optionValue = joinParams(GameApplication.adId, language, homePackage);
        boolean isFirstDay = GameApplication.isNewUser();
        StatisticsManager.getInstance(context).upLoadBasicInfoStaticData(channelId, false, false, abTestId + "", isFirstDay, optionValue);
        if (isFirstDay) {
            GameApplication.clearNewUser();
        }
    }

    /**
     * Same upload, but the default launcher is queried on each call instead of the cached home
     * package, and isInstalled fills the flag slot. When uploadlauncher is true it also saves a
     * trigger time of 100 for the "godaemon" alarm in the WordBlizt preferences.
     */
    public void uploadBasicInfoWithLauncher(boolean isInstalled, int abTestId, boolean uploadlauncher) {
        if (!GameApplication.basicInfoReady) {
            return;
        }
        String optionValue = joinParams(GameApplication.adId, language, AppUtils.getDefaultLauncher(context));
        StatisticsManager.getInstance(context).upLoadBasicInfoStaticData(channelId, false, false, abTestId + "", isInstalled, optionValue);
        if (uploadlauncher) {
            SharedPreferences sp = context.getSharedPreferences("WordBlizt", Context.MODE_PRIVATE);
            CustomAlarmManager.getInstance(context).getAlarm("godaemon").saveTriggerTime(sp, 100);
        }
    }

    @Keep
    public void upload59Statistics(String levelType, String levelIdStr, String levelScore, String levelTime, String uid) {
        if(!GameApplication.basicInfoReady){
            return;
        }

        String actionValue = "1432";  // 被统计动作的ID

        // A raw 20-field line: "59", android id, GMT+8 time, action, the four level values, SIM
        // country, channel, version code and name, two blanks, level time, "0", adId, two blanks,
        // uid and adId again in slot 20.
        StatisticsManager.getInstance(context).upLoadStaticData(joinParams("59", androidId, DateFormatHelper.formatCurrentTime("yyyy-MM-dd HH:mm:ss"),
                actionValue, levelType, levelIdStr, levelScore, simCountryIso, channelId, versionCode, versionName, "", "", levelTime, "0",
                GameApplication.adId, "", "", uid, GameApplication.adId));
    }

    /**
     * Sends key as the third field with an empty option value. The fifth field is the
     * cfg_commerce_statistic_id_105 integer resource, and the last four slots come out empty.
     */
    public void upload1561Statistics(String key) {
        if (!GameApplication.basicInfoReady) {
            return;
        }
        String optionType = "1561";
        String optionValue = "";
        String actionValue = key;
        String isFirstDayStr = "1";
        String isInterStr = context.getResources().getInteger(R.integer.cfg_commerce_statistic_id_105) + "";
        String params = joinParams(optionType, optionValue, actionValue, isFirstDayStr, isInterStr, "", null, null, null);

        StatisticsManager.getInstance(context).uploadStaticDataForOptions(103, 1561, params, null, new OptionBean(0, true));
    }

    /**
     * Joins values with "||". A null or empty entry still takes its slot but adds nothing, so
     * positions stay fixed. For example, ("1434","lv","e1","1" and five nulls) gives
     * "1434||lv||e1||1" followed by ten pipes. A null or empty array gives "".
     */
    public static String joinParams(String... values) {
        if (values != null && values.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    sb.append("||");
                }
                if (!TextUtils.isEmpty(values[i])) {
                    sb.append(values[i]);
                }
            }

            return sb.toString();
        }
        return "";
    }
}
