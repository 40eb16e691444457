/*
 * Sets up every process of the app: attachBaseContext installs multidex and hands a two-process
 * config to the daemon library, and onCreate initializes GDPR and then, when the stored consent
 * flag is true (the default), starts the statistics, buy-channel, preferences, Firebase, ad and
 * info-flow SDKs. Static fields such as adId, buyChannel, newUser, sharedPrefsLoaded and
 * basicInfoReady are filled partly on background threads and read later, for example by
 * upload19Statistics, which polls on the main looper until they are ready. The buy channel and the
 * advertising id come back through MessageHub as messages 17 and 18 and are handled in
 * handleMessage. Lifecycle callbacks keep ActivityRegistry current and pass resume and pause to
 * I2WAPI.
 */
package com.fennedex.challenge.plus;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.fennedex.challenge.plus.ad.AdManager;
import com.fennedex.challenge.plus.daemon.MainProcessReceiver;
import com.fennedex.challenge.plus.daemon.MainProcessService;
import com.fennedex.challenge.plus.daemon.WorkerProcessReceiver;
import com.fennedex.challenge.plus.daemon.WorkerProcessService;
import com.fennedex.challenge.plus.luckydog.LuckyDogHelper;
import com.fennedex.challenge.plus.miniwindows.MiniWindowManager;
import com.fennedex.challenge.plus.outside.AbtestSdk;
import com.fennedex.challenge.plus.statistics.StatisticsUploader;
import com.fennedex.challenge.plus.utils.ActivityRegistry;
import com.fennedex.challenge.plus.utils.AppUtils2;
import com.fennedex.challenge.plus.utils.ClientParams2;
import com.fennedex.challenge.plus.utils.LaunchHelper;
import com.fennedex.challenge.plus.utils.MessageHub;
import com.fennedex.challenge.plus.utils.PrefsManager;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.BuySdkInitParams;
import com.cs.bd.buychannel.g;
import com.cs.bd.dyload.update.AbsClientParams;
import com.cs.bd.function.sdk.FunctionSdk;
import com.cs.bd.infoflow.sdk.InfoFlowSdk;
import com.cs.bd.infoflow.sdk.core.InfoflowConfig;
import com.cs.bd.infoflow.sdk.core.helper.BackActivityCallback;
import com.cs.statistic.StatisticsManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.intowow.sdk.I2WAPI;

public class GameApplication extends MultiDexApplication implements Handler.Callback {
  private int abTestId;
  private String packageName;
  private static Context appContext;
  private static GameApplication instance = null;
  private static Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Guards the preference writes made from background threads, both the first-launch load in
   * loadSharedPreferences and the buy_channel write in updateBuyChannel, so they do not
   * interleave.
   */
  private Object lock = new Object();
  /**
   * Holds the sentinel "UNABLE-TO-RETRIEVE" until a fetch succeeds; retrieveAdId never returns
   * null, because a null or empty id also becomes the sentinel.
   */
  public static String adId = "UNABLE-TO-RETRIEVE";
  /**
   * Set once a fetch attempt has finished, even a failed one; upload19Statistics uses it to start
   * a new fetch only after an earlier one finished and failed.
   */
  private static boolean adIdRetrieved = false;
  private static boolean newUser = false;
  private static boolean sharedPrefsLoaded = false;
  public static boolean basicInfoReady = false;
  /**
   * Null until loadSharedPreferences reads it (default "200") or updateBuyChannel stores a new
   * channel.
   */
  private static String buyChannel;

  @Override
  public boolean handleMessage(Message msg) {
    // Code 17 comes from the buy-channel listener in initBuyChannel and 18 from fetchAdIdAsync,
    // each with a String in obj; returning true marks every message as handled, including unknown
    // codes.
    switch (msg.what) {
      case 17:
        String the_buy_channel = (String) msg.obj;
        updateBuyChannel(the_buy_channel);
        break;
      case 18:
        String advertising_id = (String) msg.obj;
        AdManager.setAdvertisingId(this, advertising_id);
        break;
    }
    return true;
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs before the daemon calls so that classes in secondary dex files can be loaded by them.
    MultiDex.install(this);
    // The daemon library receives the config from createDaemonConfig before it gets the base
    // context.
    com.cs.bd.daemon.a_2.a().a(createDaemonConfig());
    com.cs.bd.daemon.a_2.a().a(base);
  }


  @Override
  public void onCreate() {
    super.onCreate();
    MessageHub.init(this, this);
    packageName = this.getPackageName();
    appContext = this.getApplicationContext();

    // GDPR setup runs before the consent check, so it happens even when the user has declined.
    initGdpr();
    // A missing preference counts as consent; when it is false none of startSdks runs, so adId
    // stays at the sentinel and buyChannel stays null.
    boolean userAgree = PrefsManager.getInstance().getBoolean("gdpr_is user_agree", true);
    if (userAgree) {
      startSdks();
    }

    instance = this;
    instance.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {


      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityRegistry.register(activity);
        // Called again for each created activity, always with the application context.
        I2WAPI.init(activity.getApplicationContext() , false , true);
      }

      @Override
      public void onActivityStarted(Activity activity) {
      }

      @Override
      public void onActivityResumed(Activity activity) {
        I2WAPI.onActivityResume(activity.getApplicationContext());

      }

      @Override
      public void onActivityPaused(Activity activity) {
        I2WAPI.onActivityPause(activity.getApplicationContext());
      }

      @Override
      public void onActivityStopped(Activity activity) {
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        ActivityRegistry.unregister(activity);
      }
    });

  }

  @Override
  public void onTerminate() {
    Log.d("GameApplication", "GameApplication.onTerminate " + this + " isMainProcess=" + AppUtils2.isMainProcess(appContext));

    MessageHub.release(this);
    super.onTerminate();
  }


  private void initGdpr() {
    // GDPR初始化
    com.cs.bd.gdpr.core.c_2 gdprConfig = new com.cs.bd.gdpr.core.c_2();
    //cid需要初始化的产品cid
    if (AppUtils2.isMainProcess(appContext) && getResources() != null) {
      // The commerce cid is a string resource parsed as an int, so a non-numeric value would throw
      // here; it is set only in the main process.
      gdprConfig.a(Integer.parseInt(getResources().getString(R.string.cfg_commerce_cid)));
    }
    gdprConfig.b(false);
    gdprConfig.a(true);
    gdprConfig.c(false);
    com.cs.bd.gdpr.a.a_2.l().a(this, gdprConfig);
  }

  /**
   * Order matters: initBuyChannel reads new_user before the loadSharedPreferences thread turns it
   * to false, and initStatistics sets basicInfoReady synchronously before anything async starts.
   */
  public void startSdks(){
    initStatistics();
    initBuyChannel();
    loadSharedPreferences();
    initFirebase();
    fetchAdIdAsync(this);
    AdManager.initSdk(appContext);
    initStatisticsSdkAsync();

    LaunchHelper.initLaunch(this);
  }
  public static Context getAppContext() {
    return appContext;
  }

  public static String getBuyChannel() {
    return buyChannel;
  }

  // Creates a config for daemon operation
  private com.cs.bd.daemon.b_2 createDaemonConfig() {
    // The first entry describes the main process and the second the ":process2" process, each
    // naming its service and receiver classes.
    com.cs.bd.daemon.b_2.a_2 process1 = new com.cs.bd.daemon.b_2.a_2(getPackageName(), MainProcessService.class.getCanonicalName(), MainProcessReceiver.class.getCanonicalName());
    com.cs.bd.daemon.b_2.a_2 process2 = new com.cs.bd.daemon.b_2.a_2(getPackageName() + ":process2", WorkerProcessService.class.getCanonicalName(), WorkerProcessReceiver.class.getCanonicalName());
    com.cs.bd.daemon.b_2 config = new com.cs.bd.daemon.b_2(process1, process2);
    config.a(5);
    return config;
  }


  private void initStatistics() {
    // 初始化基本信息
    StatisticsManager.initBasicInfo(packageName, "200", "0", "com.fennedex.challenge.plus.staticsdkprovider");
    // 初始化Statistics配置
    StatisticsManager.getInstance(appContext).enableLog(false);
    // Set only after StatisticsManager is configured; upload19Statistics waits for it and
    // killProcessDelayed calls destory only when it is true.
    basicInfoReady = true;
  }

  public static boolean isAdIdAvailable() {
    return !adId.equalsIgnoreCase("UNABLE-TO-RETRIEVE");
  }

  private static void fetchAdIdAsync(final Context context) {
    // Skips starting another thread once a real id is cached.
    if (isAdIdAvailable()) {
      return;
    }

    new Thread(new Runnable() {
      @Override
      public void run() {
        // The Play services lookup blocks, so it runs on this worker thread rather than the main
        // thread.
        adId = retrieveAdId(context);
        adIdRetrieved = true;
        Log.d("GameApplication", "GameApplication.getGoogleAdvertisingIdAsync: " + adId+" context="+String.valueOf(context));
        // Only a non-empty, non-sentinel id is posted; a null MessageHub instance means nothing is
        // sent, while adId is still stored in the static field.
        if (isValidAdId(adId)) {
          MessageHub messageHub = MessageHub.getInstance(context);
          if (messageHub != null) {
            messageHub.send(18, adId);
          }
        }
      }
    }).start();
  }

  /**
   * Returns the cached id if present, otherwise asks Play services; an empty id, a null info or
   * any Throwable (for example when Play services is missing) gives the sentinel.
   */
  public static String retrieveAdId(Context context) {
    if (isAdIdAvailable()) {
      return adId;
    }

    try {
      AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
      if (info != null) {
        String id = info.getId();
        if (TextUtils.isEmpty(id)) {
          id = "UNABLE-TO-RETRIEVE";
        }
        return id;
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return "UNABLE-TO-RETRIEVE";
  }

  public static boolean isValidAdId(String id) {
    // Unlike isAdIdAvailable, this also accepts null and rejects it.
    return !TextUtils.isEmpty(id) && !"UNABLE-TO-RETRIEVE".equalsIgnoreCase(id);
  }

  public static boolean isNewUser() {
    return newUser;
  }

  public static void clearNewUser() {
    newUser = false;
  }

  /**
   * Main process only; every value is read synchronously here and captured as a final for the
   * callbacks, so the Protocol-19 uploads use the values as they were at startup, before this
   * launch's preference thread rewrites new_user.
   */
  public void initBuyChannel() {
    if (AppUtils2.isMainProcess(GameApplication.appContext)) {
    final boolean newUser = PrefsManager.getInstance().getBoolean("new_user", true);
    final boolean upgradeBuychannel = PrefsManager.getInstance().getBoolean("assemble_buy_channel_sdk", false);
    final String oldBuyChannel = PrefsManager.getInstance().getString("buy_channel", "200");

    final int abTestId = PrefsManager.getInstance().getInt("abtest_id", -1);

    final int miniWindowAbtestId = PrefsManager.getInstance().getInt("mini_window_abtest_abconfig_id", -1);

    final int miniWindowAbConfigId = PrefsManager.getInstance().getInt("miniwindow_abconfig_id", -1);
    final int infoFlowAbConfigId = PrefsManager.getInstance().getInt("info_flow_abconfig_id", -1);
    final int levelStartAbConfigId = PrefsManager.getInstance().getInt("level_start_abconfig_id", -1);
    final int subscriptionStyleConfigId = PrefsManager.getInstance().getInt("subscription_style_config_id", -1);


    Resources res = getAppContext().getResources();
    BuySdkInitParams.Builder params = new BuySdkInitParams.Builder("200",
            1431, res.getString(R.string.cfg_commerce_cid),

            //protocol 19 upload 回调
            new BuySdkInitParams.IProtocal19Handler() {
              @Override
              public void uploadProtocal19() {
                // Sends one basic-info upload per stored A/B id, six in all, passing -1 for any id
                // that was never stored.
                StatisticsUploader.getInstance(GameApplication.getAppContext()).uploadBasicInfo(newUser, abTestId);
                StatisticsUploader.getInstance(GameApplication.getAppContext()).uploadBasicInfo(newUser, miniWindowAbtestId);
                StatisticsUploader.getInstance(GameApplication.getAppContext()).uploadBasicInfo(newUser, miniWindowAbConfigId);
                StatisticsUploader.getInstance(GameApplication.getAppContext()).uploadBasicInfo(newUser, infoFlowAbConfigId);
                StatisticsUploader.getInstance(GameApplication.getAppContext()).uploadBasicInfo(newUser, levelStartAbConfigId);
                StatisticsUploader.getInstance(GameApplication.getAppContext()).uploadBasicInfo(newUser, subscriptionStyleConfigId);
              }
            },
            false,
            res.getString(R.string.cfg_commerce_ad_request_product_key), res.getString(R.string.cfg_commerce_ad_request_access_key)
    );
    // old user who installed a version without the buy channel sdk: pass the stored channel
    if (!upgradeBuychannel && !newUser) {
      // Example: new_user false and assemble_buy_channel_sdk false, say from an install before
      // that flag was written, so the SDK is told the user is old and given the stored channel,
      // "200" if none was saved.
      params.isOldUserWithoutSdk(true);
      params.oldBuyChannel(oldBuyChannel);
    }
    // preInit runs before init.
    BuyChannelApi.preInit(com.cs.bd.gdpr.a.a_2.l().e() == 0, this);
    BuyChannelApi.init(this, params.build());

    BuyChannelApi.registerBuyChannelListener(this, new g() {
      @Override
      public void a(String the_buy_channel) {
        // "unknown_buychannel" is replaced by "200" before posting, and the channel then reaches
        // updateBuyChannel through handleMessage code 17.
        MessageHub.sendMessage(17, 0, 0, the_buy_channel.equals("unknown_buychannel")?"200":the_buy_channel);
        StatisticsUploader.getInstance(GameApplication.getAppContext()).uploadBasicInfo(GameApplication.newUser, -1);
      }
    });
    }
  }

  /**
   * Applies a new channel: runs the A/B syncs, sets ad client params and reports the channel on
   * every non-empty value, but stores and re-sets up the info flow only when the channel changes.
   * Example: cached "200", new "fb" means "fb" is written to prefs and initInfoFlow("fb") runs;
   * new "200" gives the syncs and report only.
   */
  private void updateBuyChannel(String buyChannel_) {
    com.cs.bd.buychannel.a.c.a_2 bean = BuyChannelApi.getBuyChannelBean(appContext);
    // Read before the empty check, so the bean is fetched even for values that are then ignored.
    Integer typeId = bean.c();
    Log.d("buychannelsdk", "GameApplication.updateBuyChannel: "+buyChannel+" -> "+buyChannel_);
    Log.d("GameApplication", "GameApplication.updateBuyChannel: "+buyChannel+" -> "+buyChannel_);
    if (TextUtils.isEmpty(buyChannel_)) {
      return;
    }
    AbtestSdk.syncVideoChoices(getAppContext(), buyChannel_);
    AbtestSdk.syncVideoIdPrefix(getAppContext(), buyChannel_);
    AbtestSdk.syncBotBannerReloadDelay(getAppContext(), buyChannel_);
    AbtestSdk.syncMiniWindowAbtest(getAppContext(), buyChannel_);
    AbtestSdk.syncMiniWindowConfig(getAppContext(), buyChannel_);
    AbtestSdk.syncInfoFlowConfig(getAppContext(), buyChannel_);
    AbtestSdk.syncLevelStart(getAppContext(), buyChannel_);
    AbtestSdk.syncSubscriptionStyle(getAppContext(), buyChannel_);
    AbtestSdk.syncSubscriptionShowEveryTime(getAppContext(), buyChannel_);
    AbtestSdk.syncSubscriptionFakeCount(getAppContext(), buyChannel_);
    AdManager.setClientParams(appContext, buyChannel_, typeId);
    reportBuyChannel(buyChannel_);
    // Comparing with the cached field prevents rewriting prefs and repeating info-flow setup when
    // the same channel arrives again.
    if (!buyChannel_.equals("200") && (!buyChannel_.equals(buyChannel))) {
      buyChannel = buyChannel_;
      new Thread() {
        @Override
        public void run() {
          synchronized (lock) {
            PrefsManager.getInstance().put("buy_channel", buyChannel);
          }
        }
      }.start();
      // A real channel, not "-1", so initInfoFlow sets up again even if the SDK is already
      // initialized.
      initInfoFlow(buyChannel_);
    }
  }

  /**
   * Polls on the main looper every 5000 ms until the ad id, basic info and preferences are all
   * ready, or until more than 30000 ms have passed since the call. Example: if the id never
   * arrives, the checks run at about 0, 5, …, 30 s; at 30 s the difference is not yet over 30000,
   * so the upload happens at about 35 s.
   */
  public static void upload19Statistics(final Context context, final String src) {
    // Retries only after a finished, failed attempt, so a fetch still in flight is not duplicated.
    if (adIdRetrieved && !isAdIdAvailable()) {
      fetchAdIdAsync(context);
    }
    final long startTime = SystemClock.elapsedRealtime();
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        long now = SystemClock.elapsedRealtime();
        boolean timeout = now - startTime > 30000L;
        if (timeout || (isAdIdAvailable() && basicInfoReady && sharedPrefsLoaded)) {
          Log.d("GameApplication", "GameApplication.upload19Statistics: id=" + adId + " src=" + src+" context="+String.valueOf(context));
          StatisticsUploader.getInstance(context).uploadBasicInfo(newUser, -1);
        } else {
          mainHandler.postDelayed(this, 5000L);
        }
      }
    });
  }


  /**
   * Runs once per process under lock: the first launch, or an install without the
   * assemble_buy_channel_sdk key, writes new_user=false and marks that key so later launches count
   * as returning users, while newUser keeps this launch's value.
   */
  private void loadSharedPreferences() {
    new Thread() {
      @Override
      public void run() {
        synchronized (lock) {
          if (!sharedPrefsLoaded) {
            //判断是否为新用户
            newUser = PrefsManager.getInstance().getBoolean("new_user", true);
            if (newUser || !PrefsManager.getInstance().contains("assemble_buy_channel_sdk")) {
              PrefsManager.getInstance().put("new_user", false);
              PrefsManager.getInstance().put("assemble_buy_channel_sdk", true);
            }
            abTestId = PrefsManager.getInstance().getInt("abtest_id", -1);
            buyChannel = PrefsManager.getInstance().getString("buy_channel", "200");
            sharedPrefsLoaded = true;
            // Called after buyChannel is assigned, so the posted syncs use the stored channel
            // rather than null.
            initAbtestSdk();
          }
        }
        Log.d("GameApplication", "checkSharedPreferences: newUser=" + newUser + " abTestId=" + abTestId + " buyChannel=" + buyChannel);
      }
    }.start();
  }

  public static void postToMainThread(Runnable runnable) {
    mainHandler.post(runnable);
  }

  public static void postToMainThreadDelayed(Runnable runnable, long delayMillis) {
    mainHandler.postDelayed(runnable, delayMillis);
  }

  /**
   * Runs the install statistic, client params, function SDK and the startup info-flow setup in
   * order on one background thread.
   */
  private void initStatisticsSdkAsync() {
    new Thread(new Runnable() {
      @Override
      public void run() {
        uploadInstallStatistic();
        Log.d("GameApplication", "initStaticsSDK done.");
        initClientParams();
        initFunctionSdk();
        // "-1" marks the startup call; if updateBuyChannel has already set up the info flow with a
        // real channel, this call leaves that setup unchanged.
        initInfoFlow("-1");
      }
    }).start();
  }


  private void initAbtestSdk() {
    postToMainThread(new Runnable() {
      @Override
      public void run() {
        AbtestSdk.syncVideoChoices(GameApplication.getAppContext(), buyChannel);
        AbtestSdk.syncVideoIdPrefix(GameApplication.getAppContext(), buyChannel);
        AbtestSdk.syncBotBannerReloadDelay(GameApplication.getAppContext(), buyChannel);
        AbtestSdk.syncMiniWindowAbtest(GameApplication.getAppContext(), buyChannel);
        AbtestSdk.syncMiniWindowConfig(GameApplication.getAppContext(), buyChannel);
        AbtestSdk.syncInfoFlowConfig(GameApplication.getAppContext(), buyChannel);
        AbtestSdk.syncLevelStart(GameApplication.getAppContext(), buyChannel);
        AbtestSdk.syncSubscriptionStyle(GameApplication.getAppContext(), buyChannel);
        AbtestSdk.syncSubscriptionShowEveryTime(GameApplication.getAppContext(), buyChannel);
        AbtestSdk.syncSubscriptionFakeCount(GameApplication.getAppContext(), buyChannel);
      }
    });
  }

  /**
   * Client param初始化
   */
  public void initClientParams() {
    // Sets user-from from the current bean, then re-applies it from a fresh bean on each channel
    // update, so the params follow later changes.
    final AbsClientParams clientParams = new ClientParams2(this);
    com.cs.bd.buychannel.a.c.a_2 buyChannelBean = BuyChannelApi.getBuyChannelBean(this);
    clientParams.setUserFrom(buyChannelBean.f(), "" + buyChannelBean.c());

    BuyChannelApi.registerBuyChannelListener(this, new g() {
      @Override
      public void a(String buyChannel) {
        Log.i("GameApplication", "[DemoApplication::onBuyChannelUpdate] buyChannel:" + buyChannel);

        //修改了买量渠道重新设置一下
        com.cs.bd.buychannel.a.c.a_2 updatedBean = BuyChannelApi.getBuyChannelBean(GameApplication.this);
        clientParams.setUserFrom(updatedBean.f(), "" + updatedBean.c());
      }
    });
  }

  /**
   * Main process only; buyChannel is passed as it stands at this point, and any exception is
   * caught and only printed.
   */
  public void initFirebase() {
    if (AppUtils2.isMainProcess(appContext)) {
      try {
        com.base.firebasesdk.b_2.a(buyChannel);
        com.base.firebasesdk.b_2.a(false);
        com.base.firebasesdk.b_2.a(this);
        // NotificationChannel exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          com.base.firebasesdk.b_2.a(new NotificationChannel("id_firebase", "notification", NotificationManager.IMPORTANCE_DEFAULT));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void uploadInstallStatistic() {
    int facebookInstall = AppUtils2.isFacebookInstalled(appContext) ? 1 : 0; //Facebook是否安装 是1，否0
    StatisticsUploader.getInstance(appContext).upload101Statistics("word_facebook_install", "", "", facebookInstall, true);
  }

  /**
   * Sleeps, then releases the statistics and mini windows and kills its own process; an interrupt
   * only cuts the wait short and the kill still happens.
   */
  public static void killProcessDelayed(final Context context, final long timeInMillis) {
    new Thread() {
      @Override
      public void run() {
        try {
          sleep(timeInMillis);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }

        Log.d("GameApplication", "GameApplication.killOnActivityDestroy: run");
        if (basicInfoReady) {
          StatisticsManager.getInstance(context).destory();
        }
        MiniWindowManager.getInstance().release();
        Process.killProcess(Process.myPid());
      }
    }.start();

  }

  /**
   * installTime defaults to 0 when the preference is missing; "-1" takes the channel from the
   * buy-channel bean.
   */
  private void initInfoFlow(String buyChannel) {
    long installTime = PrefsManager.getInstance().getLong("long_abtest_upgrade_time", 0L);
    com.cs.bd.buychannel.a.c.a_2 buyChannelBean = BuyChannelApi.getBuyChannelBean(this);
    String channel = buyChannel;
    if (buyChannel.equals("-1")) {
      channel = buyChannelBean.f();
    }
    InfoFlowSdk infoflowSdk = InfoFlowSdk.getInstance(this);
    // "-1" means the call comes from startup: skip when already initialized
    if (!(buyChannel.equals("-1") && infoflowSdk.isInitialized())) {
      infoflowSdk.setup(new InfoflowConfig.Builder()
              .setCid(getResources().getString(R.string.cfg_commerce_cid))
              .setChannel(200)
              .setDataChannel(getResources().getString(R.string.cfg_commerce_data_channel))
              .setStatisticsProductId(getResources().getInteger(R.integer.cfg_commerce_statistic_id_105))
              .setBuyChannel(channel)
              .setInstallTimestamp(installTime)
              .setUserFrom(Integer.valueOf(buyChannelBean.c()))
              .setLogEnable(false)
              .setTestServer(false)
              .build());
      infoflowSdk.setBringEnterEnable(true);
      infoflowSdk.setBackActivityCallback(new BackActivityCallback() {
        @Override
        public String getBackActivity(Activity activity) {
          return "com.fennedex.challenge.plus.GameActivity";
        }
      });
      // Example: channel "appia_int" disables the info flow and switches it to manual show; any
      // other channel enables it with automatic show.
      final boolean isAppiaInt = "appia_int".equals(channel);
      infoflowSdk.setEnable(!isAppiaInt);
      infoflowSdk.setUseManualShow(isAppiaInt);
      StatisticsUploader.getInstance(appContext).upload1561Statistics("CP_local_app");
    }
  }

  private void initFunctionSdk() {
    FunctionSdk functionSdk = FunctionSdk.getInstance(this);
    functionSdk.setCid(getResources().getString(R.string.cfg_commerce_cid));
    functionSdk.setLogEnable(false);
  }

  private void reportBuyChannel(final String buyChannel) {
    // Main process only, and only while a GameActivity is registered as alive; an empty or "-1"
    // channel falls back to the bean's channel, although updateBuyChannel already returns before
    // this on empty input.
    if (AppUtils2.isMainProcess(appContext) && ActivityRegistry.isActivityAlive(GameActivity.class)) {
      com.cs.bd.buychannel.a.c.a_2 buyChannelBean = BuyChannelApi.getBuyChannelBean(GameApplication.this);
      LuckyDogHelper.setupLuckyDog(appContext, Integer.parseInt("200"),
              (!buyChannel.isEmpty() && !buyChannel.equals("-1")) ? buyChannel : buyChannelBean.f(),
              buyChannelBean.c());
    }
  }
}
