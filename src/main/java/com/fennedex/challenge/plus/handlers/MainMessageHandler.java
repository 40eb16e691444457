/*
 * Dispatches game messages to time stamps, a debug command console, the overlay-permission result,
 * store opening, reward events, the info-flow entrance, statistics uploads and cached mini-window
 * results. Most replies go back through helper.sendUnityMessage with a message code of their own.
 * onAttach builds the console only for odd version codes. Codes not listed make handleMessage
 * return false, while 4111, 4112 and 4117 are claimed but do nothing.
 */
package com.fennedex.challenge.plus.handlers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.annotation.Nullable;

import com.fennedex.challenge.plus.CommandConsole;
import com.fennedex.challenge.plus.GameApplication;
import com.fennedex.challenge.plus.GoldenFingerHandler;
import com.fennedex.challenge.plus.UnityPlayerActivity;
import com.fennedex.challenge.plus.luckydog.LuckyDogCallback;
import com.fennedex.challenge.plus.luckydog.LuckyDogHelper;
import com.fennedex.challenge.plus.statistics.StatisticsUploader;
import com.fennedex.challenge.plus.utils.ActivityModule;
import com.fennedex.challenge.plus.utils.AppUtils2;
import com.fennedex.challenge.plus.utils.PrefsManager;
import com.cs.bd.infoflow.sdk.InfoFlowSdk;
import com.cs.bd.infoflow.sdk.core.activity.main.InfoFlowMainActivity;
import com.cs.bd.infoflow.sdk.core.helper.ConfigHelper;
import com.cs.bd.luckydog.core.LuckyDogSdk;
import com.cs.bd.luckydog.core.data.model.RewardInfo;
import com.cs.bd.luckydog.core.helper.event.CustomEventResult;

import flow.frame.async.Task;

public class MainMessageHandler extends ActivityModule {
    /**
     * Null until initHelper runs.
     */
    CommandConsole console;

    @Override
    protected void onAttach() {
        initHelper();
    }

    @Override
    public boolean handleMessage(Activity context, Message msg) {
        switch (msg.what) {
            case 12:
                // Messages 12 and 13 each echo the current time in milliseconds to the game, as a
                // decimal string under the same code.
                if (helper != null) {
                    long sysTime = System.currentTimeMillis();
                    helper.sendUnityMessage("Main", "HandleAppMessage", 12, 0, 0, sysTime + "");
                }
                break;

            case 13:
                if (helper != null) {
                    long sysTime = System.currentTimeMillis();
                    helper.sendUnityMessage("Main", "HandleAppMessage", 13, 0, 0, sysTime + "");
                }
                break;

            case 4102:
                if (console != null) {
                    console.show();
                }
                break;

            case 14:
                // arg1 carries the request code, arg2 the result code and obj the returned Intent.
                handleOverlayPermission(msg.arg1, msg.arg2, (Intent) msg.obj);
                break;

            case 4101:
                onAnswer((String) msg.obj);
                break;

            case 15:
                if (helper != null) {
                    // Re-sent to the game as 4104, keeping arg1 and the string in obj.
                    helper.sendUnityMessage("Main", "HandleAppMessage", 4104, msg.arg1, 0, (String) msg.obj);
                }
                break;

            case 4110:
                openStore();
                break;

            case 4111:
            case 4112:
                break;

            case 4117:
                break;

            case 4118: {
                // sequence and levelId are captured by the callbacks and echoed in 4119, so the
                // game can match the reward to the level that asked for it.
                int sequence = msg.arg1;
                int levelId = msg.arg2;
                LuckyDogHelper.logDebug("sequence: " + sequence + "  levelId: " + levelId);
                LuckyDogSdk.getInstance(activity).launchEventAsync(sequence, new Task.Callback<CustomEventResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(@Nullable Throwable throwable) {
                        if (null != throwable) {
                            LuckyDogHelper.logDebug(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(CustomEventResult customEventResult) {
                        LuckyDogHelper.logDebug(customEventResult.getMsg());
                        // An unsuccessful event ends here without any message to the game.
                        // Failures only reach the debug log.
                        if (!customEventResult.isSuccess()) return;
                        RewardInfo rewardInfo = customEventResult.getResp().getReward();
                        LuckyDogHelper.logDebug("Type: " + rewardInfo.getType() + "  Amount: " + rewardInfo.getAmount());
                        // The game is told only after fetchCredits calls onComplete. The reward
                        // amount travels as the message's obj.
                        LuckyDogHelper.fetchCredits(activity, new LuckyDogCallback() {
                            @Override
                            public void onComplete() {
                                LuckyDogHelper.logDebug("askCredits success");
                                helper.sendUnityMessage("TopLevels", "HandleAppMessage", 4119, sequence, levelId, rewardInfo.getAmount());
                            }
                        });
                    }

                    @Override
                    public void onFinish() {

                    }
                });
                break;
            }
            case 4115:
                // setHasNews passes true only when arg1 is exactly 1.
                if (InfoFlowSdk.getInstance(activity).isAvailable()) {
                    InfoFlowSdk.getInstance(activity).setHasNews(msg.arg1 == 1);
                }
                break;
            case 4116:
                //统计
                StatisticsUploader.getInstance(activity).upload1561Statistics("CP_local_entrance_a000");
                if (InfoFlowSdk.getInstance(activity).isAvailable()) {
                    // An entrance mode of -1 starts InfoFlowMainActivity directly with 1. Any
                    // other mode uses the SDK's own openInfoFlow.
                    if (ConfigHelper.getInstance(activity).getEntranceMode() == -1) {
                        InfoFlowMainActivity.start(activity, 1);
                    } else {
                        InfoFlowSdk.getInstance(activity).openInfoFlow(activity);
                    }
                    //统计
                    StatisticsUploader.getInstance(activity).upload1561Statistics("CP_local_entrance_f000");
                }
                break;
            case 4114:
                StatisticsUploader.getInstance(activity).upload59Statistics("com.fennedex.challenge.plus_vip_12month", "f000", "", "", "subs");
                break;
            case 25:
                // Clears the three caches that dispatchMiniWindowAction reads, so a later 24 sends
                // nothing.
                PrefsManager.getInstance().putString("mini_window_answer_cache", "");
                PrefsManager.getInstance().putString("mini_window_return_cache", "");
                PrefsManager.getInstance().putInt("mini_window_reward_coins_cache", 0);
                break;
            case 24:
                dispatchMiniWindowAction();
                break;
            default:
                return false;
        }
        return true;
    }

    private void handleOverlayPermission(int requestCode, int resultCode, Intent data) {
        // Only request code 101 is acted on. Whether permission was granted is read from
        // canDrawOverlays, not from the result code. The game gets 26 with arg2 set to 1 for
        // granted or 0 for not, and statistics record 1 or 2.
        if (requestCode == 101) {
            if (AppUtils2.canDrawOverlays(GameApplication.getAppContext())) {
                helper.sendUnityMessage("Main", "HandleAppMessage", 26, 0, 1, "");
                StatisticsUploader.getInstance(activity).upload103Statistics("word_floating_window_permission", "",1);
            } else {
                helper.sendUnityMessage("Main", "HandleAppMessage", 26, 0, 0, "");
                StatisticsUploader.getInstance(activity).upload103Statistics("word_floating_window_permission", "",2);
            }
        }
    }

    private void initHelper() {// 调试助手仅在奇数版本启用
        int version = AppUtils2.getVersionCode(activity);
        // console stays null on even builds, so 4102 does nothing there.
        if (version % 2 == 0) return;

        // The command handler registers its commands on the console, and the static
        // goldenFingerEnabled flag is raised only on this odd-version path.
        GoldenFingerHandler commandHandler = new GoldenFingerHandler();
        console = new CommandConsole(activity, commandHandler);
        commandHandler.registerCommands(console);
        UnityPlayerActivity.goldenFingerEnabled=true;
    }

    public void onAnswer(String answer) {
    }

    public void openStore() {
        final String packageName = activity.getApplicationInfo().packageName;
        // The market URI is tried first, and only when no activity handles it does the web store
        // page open. Only the first startActivity is inside the try.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public void dispatchMiniWindowAction() {
        // The return cache selects the message: 21 with coins, 22 with coins and the answer text,
        // or 23 alone. An empty or unknown value sends nothing. The caches are left intact;
        // message 25 clears them.
        String caller = PrefsManager.getInstance().getString("mini_window_return_cache", "");
        String data = PrefsManager.getInstance().getString("mini_window_answer_cache", "");
        int coins = PrefsManager.getInstance().getInt("mini_window_reward_coins_cache", 0);
        switch (caller) {
            case "mini_window_game_get_reward":
                helper.sendUnityMessage("Main", "HandleAppMessage", 21, coins, 0, null);
                break;
            case "mini_window_game_get_answer":
                helper.sendUnityMessage("Main", "HandleAppMessage", 22, coins, 0, data);
                break;
            case "mini_window_notification":
                helper.sendUnityMessage("Main", "HandleAppMessage", 23, 0, 0, null);
                break;
            default:
                break;
        }
    }
}
