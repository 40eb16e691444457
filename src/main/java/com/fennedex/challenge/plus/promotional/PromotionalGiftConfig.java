/*
 * Fetches one remote configuration value by key through ConfigurationApi and routes it by key.
 * Mini-window configs start a resource download. Gift-activity configs go to Unity through
 * UnityPlayer. Level and weekend configs go to the LevelManager and WeekendEventManager objects
 * through the activity's sendUnityMessage. Each normal key and its "test_" twin share one branch,
 * so both take the same path. Failures are printed and never reported to the caller or to Unity,
 * and results for keys with no case are ignored.
 */
package com.fennedex.challenge.plus.promotional;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import com.base.microservicesbase.ServiceCallback;
import com.base.microservicesbase.exceptions.ServiceInitException;
import com.base.microservicesbase.exceptions.ServiceParamsException;
import com.base.microservicesbase.exceptions.ServiceRequestException;
import com.base.microservicesbase.exceptions.ServiceStateException;
import com.base.services.conf.ConfigurationApi;
import com.fennedex.challenge.plus.UnityPlayerActivity;
import com.fennedex.challenge.plus.miniwindows.MiniWindowManager;
import com.fennedex.challenge.plus.miniwindows.MiniWindowUtils;
import com.fennedex.challenge.plus.weekly.WeekendHelper;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PromotionalGiftConfig {

    /**
     * Unity GameObject and method that receive the gift-activity string through UnitySendMessage.
     */
    private static String unityObjectName = "Main";
    private static String unityCallbackName = "OnGetPromotionalGiftConfig";

    @Keep
    public static void getPromotionalGiftConfig(Activity activity, String key){
        loadPromotionalConfig(activity, key);
    }

    public static void loadPromotionalConfig(final Context context, final String key) {
        try {
            Map<String, Object> param = new HashMap<>();
            // The channel value "200" is the same as StatisticsUploader's channelId.
            param.put("channel", "200");
            ConfigurationApi.getConfiguation(context, key, param, new ServiceCallback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> configs) {
                    // Only a result that holds the requested key is handled; a null map, a missing
                    // key or a key with no case below is dropped without any message.
                    if (configs != null && configs.containsKey(key)) {
                        switch (key) {
                            case "mini_window_config":
                            case "mini_window_2_config":
                                String config = configs.get(key);
                                handleMiniWindowConfig(config, context);
                                break;
                            case "gift_activity_4":
                            case "test_activity":
                                sendGiftActivity(key, configs);
                                break;
                            case "levels_res":
                            case "test_levels_res":
                                String levels_res = configs.get(key);
                                ((UnityPlayerActivity)context).sendUnityMessage("LevelManager", "HandleMessage", 4411, 0, 0, levels_res);
                                break;
                            case "weekend_activity":
                            case "test_weekend_activity":
                                String weekendActivity = configs.get(key);
                                handleWeekendActivity(weekendActivity, context);
                                break;
                            case "event_title_res":
                            case "test_event_title_res":
                                String weekendTitleRes = configs.get(key);
                                // Resource configs are forwarded only when their text contains
                                // "resName". The int passed on, 1 here and 2 for
                                // weekend_activity_res, tells the two kinds apart within the same
                                // 4634 message.
                                if (weekendTitleRes != null && weekendTitleRes.contains("resName")) {
                                    handleWeekendResource(weekendTitleRes, context, 1);
                                }

                                break;
                            case "weekend_activity_res":
                            case "test_weekend_activity_res":
                                String weekendActivityRes = configs.get(key);
                                if (weekendActivityRes != null && weekendActivityRes.contains("resName")) {
                                    handleWeekendResource(weekendActivityRes, context, 2);
                                }
                                break;

                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (ServiceParamsException e) {
            e.printStackTrace();
        } catch (ServiceStateException e) {
            e.printStackTrace();
        } catch (ServiceRequestException e) {
            e.printStackTrace();
        } catch (ServiceInitException e) {
            e.printStackTrace();
        }
    }

    // 读取迷你消息窗配置
    private static void handleMiniWindowConfig(String config, Context context) {
        MiniWindowUtils.log("获得迷你消息窗配置信息： " + config);
        try {
            JSONObject configJson = new JSONObject(config);
            MiniWindowUtils.log("configJson = " + configJson.toString());
            // Only a config with a url starts a download. file_name and zip_id must then be
            // present: getString throws on a missing key, and the catch below drops the download.
            if (configJson.has("url")) {
                String fileName = configJson.getString("file_name");
                String zipId = configJson.getString("zip_id");
                String url = configJson.getString("url");

                MiniWindowManager.getInstance().downloadResource(fileName, zipId, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 把礼包活动配置发给Unity
    private static void sendGiftActivity(String key, Map<String, String> configs){
        // The label is always gift_activity_4, so a test_activity value reaches Unity under that
        // same label. For example, value v is sent as "gift_activity_4,v", and a null value
        // becomes "gift_activity_4,null".
        String activity = String.format("%s,%s", "gift_activity_4", configs.get(key));
        UnityPlayer.UnitySendMessage(unityObjectName, unityCallbackName, activity);
    }

    // 周赛
    private static void handleWeekendActivity(String config, Context context) {
        // Weekend configs go to WeekendEventManager as message 4631 with both int arguments 0 and
        // the raw text last.
        WeekendHelper.log("成功获取到关卡配置表： " + config);
        ((UnityPlayerActivity)context).sendUnityMessage("WeekendEventManager", "HandleMessage", 4631, 0, 0, config);
    }

    // 周赛
    private static void handleWeekendResource(String config, Context context, int type) {
        WeekendHelper.log("成功获取资源配置： " + config);
        ((UnityPlayerActivity)context).sendUnityMessage("WeekendEventManager", "HandleMessage", 4634, type, 0, config);
    }

}
