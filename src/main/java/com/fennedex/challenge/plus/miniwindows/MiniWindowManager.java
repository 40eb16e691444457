/*
 * Shows and removes one floating overlay, either a word game or a short notification, through the
 * system WindowManager. On a reward or play tap it closes the overlay and starts GameActivity,
 * passing a coin amount for reward taps. init must run first in the main process, because
 * loadConfig, downloadResource and both show methods return early while context is null.
 * downloadResource records the pending zip and, outside the 2 variant, unzips it on a background
 * thread whose callback stores the file name that showGameWindow later loads from. Each show call
 * removes any current view before adding its own.
 */
package com.fennedex.challenge.plus.miniwindows;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennedex.challenge.plus.GameActivity;
import com.fennedex.challenge.plus.R;
import com.fennedex.challenge.plus.miniwindows.anim.Interpolators;
import com.fennedex.challenge.plus.miniwindows.zip.UnzipCallback;
import com.fennedex.challenge.plus.miniwindows.bean.MiniWindowConfigBean;
import com.fennedex.challenge.plus.miniwindows.bean.MiniWindowConfigBean2;
import com.fennedex.challenge.plus.outside.AbtestSdk;
import com.fennedex.challenge.plus.promotional.PromotionalGiftConfig;
import com.fennedex.challenge.plus.statistics.StatisticsUploader;
import com.fennedex.challenge.plus.utils.AppUtils2;
import com.fennedex.challenge.plus.utils.PrefsManager;

/**
 * MiniWindow管理类。封装窗口显示消失的基本函数
 */

public class MiniWindowManager {
    public Context context;

    private WindowManager windowManager;
    private View view;
    private WindowManager.LayoutParams layoutParams;
    private String pendingFileName, pendingZipId; // 请求的文件名和相应的zip包的id，
    private UnzipCallback unzipCallback;
    private String lastFileName; // 上次解压的压缩包的名字
    /**
     * Only one of config2 and config is loaded per showGameWindow call, chosen by
     * isMiniWindowGameFor2 at that moment. config also supplies the coin amounts that the click
     * listener reads.
     */
    private MiniWindowConfigBean2 config2;
    private MiniWindowConfigBean config;
    /**
     * Created only when showGameWindow inflates the 2 layout; in that variant the stage numbers
     * and the reward coins come from it.
     */
    private Game2Controller game2Controller;
    /**
     * Question id of the last loaded game; statistics send it as a string, or cast to int in quit
     * events.
     */
    private long qid;
    /**
     * Read by the close cases, which report the elapsed time in whole seconds.
     */
    private long shownTime; // 记录小窗口显示的时间

    /**
     * Static, and only replaced by the non-2 branch of showGameWindow. In the 2 variant, the value
     * cached under mini_window_answer_cache is whatever an earlier game left, or its initial
     * value.
     */
    public static String answer = ""; // 答案

    // 触摸定位
    private int touchX = 0;
    /**
     * touchY is the finger's offset from the window's top at ACTION_DOWN. Subtracting it from the
     * raw screen Y on each move keeps the same point of the window under the finger.
     */
    private int touchY = 0;

    // 单例
    public static MiniWindowManager instance = new MiniWindowManager();

    // 所有的按钮点击事件
    public View.OnClickListener buttonListener = new View.OnClickListener() {

        // One listener serves the original game layout, the 2 layout and the notification layout.
        // Matching buttons of the two game layouts share a case, and every branch calls
        // closeWindow.
        @Override
        public void onClick(View v) {
            long onViewTime; // 在界面上停留的时间，目前只有关闭按钮需要用到

            switch (v.getId()) {
                case R.id.mini_window_game_answer_get_btn:
                case R.id.mnw2_btn_collect_finish_reward:
                    // Stage is 1 in the original game and progress + 2 in the 2 variant, so
                    // progress 0 reports stage 2 and progress 3 reports 5.
                    int stage = AbtestSdk.isMiniWindowGameFor2(context) ? game2Controller.getProgress() + 2 : 1;


                    // The int argument tells begin events apart: 2 here for the answer button, 1
                    // for the reward button and 0 for the notification play button.
                    StatisticsUploader.getInstance(context).upload103Statistics(
                            "word_window_begin",
                            qid + "",
                            2,
                            stage + ""); // 统计小窗口点击行为，提示答案
                    // The overlay is removed before the activity starts, so it does not stay on
                    // top of the game screen.
                    closeWindow();
                    MiniWindowUtils.log("showMiniWindowGame: 提示答案，启动应用，并领取奖励！");

                    Intent startIntent_1 = new Intent(context, GameActivity.class);
                    startIntent_1.putExtra("mini_window_intent_extra", "mini_window_game_get_answer");
                    // In the 2 variant the coins stay 0 when no controller exists. Otherwise the
                    // answer button pays Coins2 from the loaded config, while the reward button
                    // below pays Coins1.
                    int coin0 = 0;
                    if (AbtestSdk.isMiniWindowGameFor2(context)) {
                        if (game2Controller != null) {
                            coin0 = game2Controller.getRewardCoins();
                        }
                    } else {
                        coin0 = config.Coins2;
                    }
                    startIntent_1.putExtra("window_intent_intent_reward_coin", coin0);
                    // The stored context need not be an Activity, and Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
                    startIntent_1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startIntent_1);
                    break;
                case R.id.mini_window_game_close:
                case R.id.mnw2_close:
                    // Integer division truncates, so 12900 ms on screen reports 12 seconds.
                    onViewTime = (System.currentTimeMillis() - shownTime) / 1000;
                    stage = AbtestSdk.isMiniWindowGameFor2(context) ? game2Controller.getProgress() + 2 : 1;

                    // Quit events put the seconds on screen in the string slot and the question
                    // id, cast from long, in the int slot.
                    StatisticsUploader.getInstance(context).upload103Statistics(
                            "word_window_quit",
                            onViewTime + "",
                            (int) qid ,
                            stage + ""); // 统计小窗口点击行为，点击关闭。

                    closeWindow();
                    break;
                // Same flow as the answer case, but with begin code 1, the extra value
                // mini_window_game_get_reward and Coins1 in the original game.
                case R.id.mini_window_game_reward_get_btn:
                case R.id.mnw2_btn_collect_passs_reward:
                    stage = AbtestSdk.isMiniWindowGameFor2(context) ? game2Controller.getProgress() + 2 : 1;

                    StatisticsUploader.getInstance(context).upload103Statistics(
                            "word_window_begin",
                            qid + "",
                            1,
                            stage + ""); // 统计小窗口点击行为，视频获得奖励
                    closeWindow();
                    MiniWindowUtils.log("showMiniWindowGame: 启动应用，并领取奖励！");

                    Intent startIntent_2 = new Intent(context, GameActivity.class);
                    startIntent_2.putExtra("mini_window_intent_extra", "mini_window_game_get_reward");
                    int coin1 = 0;
                    if (AbtestSdk.isMiniWindowGameFor2(context)) {
                        if (game2Controller != null) {
                            coin1 = game2Controller.getRewardCoins();
                        }
                    } else {
                        coin1 = config.Coins1;
                    }
                    startIntent_2.putExtra("window_intent_intent_reward_coin", coin1);
                    startIntent_2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startIntent_2);

                    break;
                // The notification has no question, so its quit event sends 0 in the int slot and
                // the fixed stage string "2".
                case R.id.mini_window_notification_close:
                    onViewTime = (System.currentTimeMillis() - shownTime) / 1000;
                    StatisticsUploader.getInstance(context).upload103Statistics(
                            "word_window_quit",
                            onViewTime + "",
                            0,
                            "2"); // 统计小窗口点击行为，点击关闭。
                    closeWindow();
                    break;
                // Starts GameActivity with no coin extra, since the notification grants no reward.
                case R.id.mini_window_notification_play:
                    StatisticsUploader.getInstance(context).upload103Statistics(
                            "word_window_begin",
                            "",
                            0,
                            "2"); // 统计小窗口点击行为，启动应用
                    closeWindow();
                    MiniWindowUtils.log("showMiniWindowNotification: 启动应用！");

                    Intent startIntent_3 = new Intent(context, GameActivity.class);
                    startIntent_3.putExtra("mini_window_intent_extra", "mini_window_notification");
                    startIntent_3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startIntent_3);

                    break;
            }
        }
    };

    /**
     * 获得MiniWindowManager单例
     *
     * @return MiniWindowManager的单例
     */
    public static MiniWindowManager getInstance() {
        // instance is created eagerly, so this branch runs only after release has set it to null.
        // The new object has no context until init is called on it again.
        if (instance == null) {
            instance = new MiniWindowManager();
        }
        return instance;
    }

    /**
     * 释放资源，目前作用只是把本单例对象和对应的Context置空
     */
    public void release() {
        // Clearing context makes every context check fail on this object if anything still holds
        // it. System.gc only asks the runtime to collect.
        instance = null;
        context = null;
        System.gc();
    }

    /**
     * 获取简售小窗口配置。
     */
    public void loadConfig() {

        // The config file name follows the AB result at call time, so a variant that changes later
        // is not reloaded by this call.
        if (context == null) {
            MiniWindowUtils.log("getMiniWindowConfig: MiniWindowManager未初始化");
            return;
        }
        // 不同的AB测试配置文件不同。首先获取AB测试的结果
        String configFileName = AbtestSdk.isMiniWindowGameFor2(context) ? "mini_window_2_config" : "mini_window_config";
        PromotionalGiftConfig.loadPromotionalConfig(context, configFileName);

    }

    /**
     * 用于外界下载window所需要资源，请注意：请确定所下载的内容和实际的后台请求内容一致。
     *
     * @param fileName    相对路径
     * @param zipId       Id
     * @param downloadUrl 下载地址
     */
    public void downloadResource(String fileName, String zipId, final String downloadUrl) {

        if (context == null) {
            MiniWindowUtils.log("canWindowShow: MiniWindowManager未初始化");
            return;
        }

        MiniWindowUtils.log("fileName = " + fileName + ", zipId = " + zipId + ", url = " + downloadUrl);

        // pendingFileName and pendingZipId are set only after this early return, so a call that
        // returns here leaves an unzip still running with its own name and id.
        if (zipId.equals(PrefsManager.getInstance().getString("last_mini_windows_zip_id", ""))) {
            MiniWindowUtils.log("本地已经存在该文件。 zipId = " + zipId) ;
            return;
        }

        pendingFileName = fileName;
        pendingZipId = zipId;

        // 如果上次的文件不存在或者变化了，那么将问题的id置零
        MiniWindowUtils.log("Qid : init");

        PrefsManager.getInstance().putLong("last_mini_windows_question_id", 0L);

        // The 2 variant fetches nothing here: it records the zip id at once and stores the URL
        // itself under mini_window_2_level_config. The other branch records the zip id only in
        // onUnzipFinish, so after a failed unzip the same id is accepted and tried again.
        if (AbtestSdk.isMiniWindowGameFor2(context)) {
            PrefsManager.getInstance().putString("last_mini_windows_zip_id", pendingZipId);
            PrefsManager.getInstance().putString("mini_window_2_level_config", downloadUrl);

        } else {

            // prepareMiniWindowRes deletes and extracts on the thread that calls it, so it runs on
            // a new thread rather than the caller's.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MiniWindowUtils.prepareMiniWindowRes(context, downloadUrl, unzipCallback);
                }
            }).start();
            // 在后台解压
        }
    }

    /**
     * All three checks must pass. The switch must equal exactly 1, and an unset switch reads as 0,
     * which keeps the window off.
     */
    private boolean canShowWindow() {
        if (context == null) {
            MiniWindowUtils.log("canWindowShow: MiniWindowManager未初始化");
            return false;
        }
        if (!AppUtils2.canDrawOverlays(context)) {
            MiniWindowUtils.log("canWindowShow: MiniWindow无悬浮窗权限");
            return false;
        }

        if (PrefsManager.getInstance().getInt("mini_window_abtest_switch", 0) != 1) {
            MiniWindowUtils.log("canWindowShow: ab测试下发开关结果： 关闭！");
            return false;
        }
        return true;
    }

    /**
     * 显示游戏小窗口
     */
    public void showGameWindow() {
        if (!canShowWindow()) {
            return;
        }

        // A null config2 or an incomplete resource set returns before any view is touched, so a
        // window already on screen stays up.
        if (AbtestSdk.isMiniWindowGameFor2(context)) {
            config2 = Game2Controller.loadGame2Config(context);
            if (config2== null) {
                // 读取配置失败
                return;
            }
            qid = config2.getQid();
        } else {
            // Resources are read from lastFileName, which init loads from preferences and
            // onUnzipFinish updates.
            config = new MiniWindowConfigBean(context, lastFileName);
            if (!config.isResourceIntegrated()) {
                // 资源不完整，则不能显示小窗口
                return;
            }
            qid = config.Qid;
            answer = config.Answer;
        }

        if (view != null) { // 如果小窗口已经存在，则关闭之，无论是游戏还是通知信息
            closeWindow();
        }
        PrefsManager.getInstance().putString("mini_window_answer_cache", answer);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);

        boolean for2 = AbtestSdk.isMiniWindowGameFor2(context);
        // The view is inflated without a parent because it is attached directly to the
        // WindowManager below.
        view = inflater.inflate(for2 ? R.layout.mini_window_game_2 : R.layout.mini_windows_game, null);
        // Both bind calls work on the newly inflated view, so they must come after inflation.
        bindDragListener();
        bindGameButtons(view, for2);

        if (for2) {
            // 注册相应的控件
            game2Controller = new Game2Controller(context, view, config2);
            game2Controller.start();
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AvantageCondensed Bold.ttf");
            // Every id in the list must exist in the inflated layout. A missing one makes
            // findViewById return null, and setTypeface then throws NullPointerException.
            for (int id : game2ViewIds) {
                TextView textView = view.findViewById(id);
                textView.setTypeface(typeface);
            }
        } else {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/omni_black.otf");
            for (int id : gameViewIds) {
                TextView textView = view.findViewById(id);
                textView.setTypeface(typeface);
            }

            // The board is not kept in a field; this manager holds no reference to it.
            new MiniWindowGameBoard(context, view, config);
            ImageView pic1 = view.findViewById(R.id.mini_window_game_pic1);
            ImageView pic2 = view.findViewById(R.id.mini_window_game_pic2);
            pic1.setImageBitmap(config.Pic1);
            pic2.setImageBitmap(config.Pic2);
        }


        if (view != null) {
            // The window type picks the height, while the width and starting y come from the
            // screen size in createLayoutParams.
            layoutParams = MiniWindowUtils.createLayoutParams(context,
                    for2 ? MiniWindowUtils.WindowType.WINDOW_TYPE_GAME_2 : MiniWindowUtils.WindowType.WINDOW_TYPE_GAME);
            windowManager.addView(view, layoutParams);

            // 记录显示开始的时间

            PrefsManager.getInstance().putLong("last_mini_windows_shown", System.currentTimeMillis());
            // 记录显示，统计
            int stage = AbtestSdk.isMiniWindowGameFor2(context) ? game2Controller.getProgress() + 2 : 1;

            StatisticsUploader.getInstance(context).upload103Statistics(
                    "word_window_enter",
                    qid + "",
                    stage + "");
            // Recorded after addView, so the close cases measure from the moment the window was
            // attached.
            shownTime = System.currentTimeMillis();
        }
    }

    /**
     * 显示简单通知小窗口
     */
    public void showNotificationWindow() {
        if (!canShowWindow()) {
            return;
        }

        if (view != null) { // 如果小窗口已经存在，则关闭之，无论是游戏还是通知信息
            closeWindow();
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.mini_windows_notification, null);
        bindDragListener();
        bindNotificationButtons(view);

        // 设置置顶字体
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/omni_black.otf");
        for (int i = 0; i < notificationViewIds.length; i++) {
            TextView textView = view.findViewById(notificationViewIds[i]);
            textView.setTypeface(typeface);
        }


        View lightView = view.findViewById(R.id.mini_window_notification_gift_light);
        Animation lightRotateAnimation = AnimationUtils.loadAnimation(context, R.anim.mini_window_notification_light);
        lightView.startAnimation(lightRotateAnimation);

        View playView = view.findViewById(R.id.mini_window_notification_play);
        Animation playBtnAnimation = AnimationUtils.loadAnimation(context, R.anim.mini_window_notification_play_btn);
        // Replaces the interpolator loaded from the animation resource with the one from
        // Interpolators.
        playBtnAnimation.setInterpolator(Interpolators.playBtnInterpolator);
        playView.startAnimation(playBtnAnimation);

        if (view != null) {
            MiniWindowUtils.log("showMiniWindowNotification: 展示迷你消息弹窗！");
            layoutParams = MiniWindowUtils.createLayoutParams(context, MiniWindowUtils.WindowType.WINDOW_TYPE_NOTIFICATION);
            windowManager.addView(view, layoutParams);

            // 记录显示开始的时间
            PrefsManager.getInstance().putLong("last_mini_windows_shown", System.currentTimeMillis());
            // 记录显示，统计
            StatisticsUploader.getInstance(context).upload103Statistics(
                    "word_window_enter",
                    "",
                    0,
                    "2");
            shownTime = System.currentTimeMillis();
        }
    }

    /**
     * 关闭窗口。
     * <p><ul>注意：在调用这个函数之前确认：</p>
     * <li>view 和 windowManager 均不为 null ！</li>
     */
    public void closeWindow() {
        // Setting view to null afterwards is what the show methods test to decide whether a window
        // must be removed first.
        MiniWindowUtils.log("showMiniWindowNotification: 关闭迷你消息窗！");
        windowManager.removeViewImmediate(view);
        view = null;
    }

    /**
     * 设置某个特定小窗口的纵坐标
     */
    public void setWindowY(int x, int y) {
        // layoutParams must be the object given to addView. Changing its y and passing it to
        // updateViewLayout moves the attached window vertically.
        layoutParams.y = y;
        windowManager.updateViewLayout(view, layoutParams);
    }

    /**
     * 顶部拖动效果。作用框体是整个小窗口，用以拖动定位
     */
    public void bindDragListener() {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves each event to the view's own handling after the window
                // has been moved.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // With the finger pressed 40 px below the window top and a raw screen Y of
                        // 500, the window's y becomes 460.
                        setWindowY(0, (int) (event.getRawY() - touchY));
                        break;
                    case MotionEvent.ACTION_UP:
                        setWindowY(0, (int) (event.getRawY() - touchY));
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 控件相应事件的注册
     */
    private void bindGameButtons(View view, boolean game2) {
        // Each id must exist in the chosen layout, or findViewById returns null and
        // setOnClickListener throws.
        if (game2) {
            View close = view.findViewById(R.id.mnw2_close);
            close.setOnClickListener(buttonListener);

            View coin1 = view.findViewById(R.id.mnw2_btn_collect_passs_reward);
            coin1.setOnClickListener(buttonListener);

            View coin2 = view.findViewById(R.id.mnw2_btn_collect_finish_reward);
            coin2.setOnClickListener(buttonListener);
        } else {
            View coin_1 = view.findViewById(R.id.mini_window_game_reward_get_btn);
            coin_1.setOnClickListener(buttonListener);

            View coin_2 = view.findViewById(R.id.mini_window_game_answer_get_btn);
            coin_2.setOnClickListener(buttonListener);

            View close = view.findViewById(R.id.mini_window_game_close);
            close.setOnClickListener(buttonListener);
        }
    }

    // GAME控件ID
    private static int[] gameViewIds = new int[]{
            R.id.mini_window_game_board_current_word,
            R.id.mini_window_game_title,
            R.id.mini_window_game_time,
            R.id.mini_window_game_board_introduction,
            R.id.mini_window_game_reward_info,
            R.id.mini_window_game_answer_info,
            R.id.mini_window_game_reward_coins,
    };

    /**
     * Text views restyled with the 2 variant font; every id must be present in mini_window_game_2.
     */
    private static int[] game2ViewIds = new int[]{
            R.id.mnw2_app_name,
            R.id.mnw2_time_text,
            R.id.mnw2_text_wrong_words,
            R.id.mnw2_reward_coin_finish,
            R.id.mnw2_reward_coin_pass,
            R.id.mnw2_level_text,
            R.id.mnw2_text_passed
    };


    public void bindNotificationButtons(View view) {
        View play = view.findViewById(R.id.mini_window_notification_play);
        play.setOnClickListener(buttonListener);

        View close = view.findViewById(R.id.mini_window_notification_close);
        close.setOnClickListener(buttonListener);
    }

    // NOTIFICATION页控件ID
    private static int[] notificationViewIds = new int[]{
            R.id.mini_window_notification_title,
            R.id.mini_window_notification_info,
    };

    // 启动服务和停止服务
    private void startWindowService(Context context) {
        // A null context is ignored, and any exception is only printed, so a failed start is not
        // reported to the caller.
        if (context == null) {
            return;
        }

        try {
            Context appContext = context.getApplicationContext();
            // The service is started only from the main process.
            if (AppUtils2.isMainProcess(appContext)) {
                context.startService(new Intent(context, MiniWindowsService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void stopWindowService(Context context) {
        // The flag is raised before the null check, so it is set even when no context is passed
        // and the service is not stopped.
        MiniWindowsService.stopRequested = true;

        if (context == null) {
            return;
        }

        try {
            Context appContext = context.getApplicationContext();

            if (AppUtils2.isMainProcess(appContext)) {
                context.stopService(new Intent(context, MiniWindowsService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化：仅在主进程中保存Context、启动服务并读取配置。
     *
     * @param context
     */
    public void init(Context context) {
        // Outside the main process nothing is stored, so context stays null and every method
        // guarded by a context check does nothing there.
        boolean mainProcess = AppUtils2.isMainProcess(context);

        if (mainProcess) {
            this.context = context;
            // Restores the file name saved by the last finished unzip, so a restart loads the same
            // resources.
            lastFileName = PrefsManager.getInstance().getString(
                    "last_mini_windows_file_name", "");

            startWindowService(context);
            loadConfig();
            // The callback is created last, and downloadResource hands it to the background unzip.
            // On finish it copies the pending name and id into lastFileName and preferences.
            unzipCallback = new UnzipCallback() {
                @Override
                public void onUnzipStart() {
                    MiniWindowUtils.log("开始解压");
                }

                @Override
                public void onUnzipFinish() {
                    MiniWindowUtils.log("解压完成");
                    // This stores the pending values as they are at completion. If
                    // downloadResource ran again meanwhile past its early return, the newer name
                    // and id are the ones recorded.
                    lastFileName = pendingFileName;
                    PrefsManager.getInstance().putString("last_mini_windows_zip_id", pendingZipId);
                    PrefsManager.getInstance().putString("last_mini_windows_file_name", pendingFileName);
                }

                // With an empty body, a failed unzip stores nothing, so the recorded zip id and
                // file name keep their earlier values.
                @Override
                public void onUnzipError(String error) {

                }
            };
        }
    }
}
