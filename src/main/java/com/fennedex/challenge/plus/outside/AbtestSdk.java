/*
 * Requests remote A/B test configs by business id and caches the chosen values in PrefsManager,
 * where the @Keep getters read them back. Each sync method goes through requestAbtest, which
 * collects the country, channel, upgrade count, Android ID and user type for the request. It also
 * attaches an AbtestCallback whose a(String) parses the reply and hands the cfgs array, filter id
 * and abtest id to that sync method's onResult. Most onResult bodies store a switch and a cfg id,
 * then report the id to StatisticsUploader. Getters load a volatile switch from prefs on first
 * use, with -1 meaning not loaded yet.
 */
package com.fennedex.challenge.plus.outside;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.fennedex.challenge.plus.GameApplication;
import com.fennedex.challenge.plus.utils.PrefsManager;
import com.fennedex.challenge.plus.utils.LaunchHelper;
import com.fennedex.challenge.plus.miniwindows.MiniWindowManager;
import com.fennedex.challenge.plus.statistics.StatisticsUploader;
import com.cpcphone.abtestcenter.a_2;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.utils.net.request.THttpRequest;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AbtestSdk {

	public static final String TAG = "AbtestSdk";

	/**
	 * Counts syncVideoChoices calls that got past its guards. Once the count exceeds 2, further
	 * calls return early, so at most three requests are made while this class stays loaded.
	 */
	private static int videoChoiceRequestCount;
	private static int projectId = 251;
	private static int moduleId = 343;
	private static String sortParam = "sort";
	private static String timeSplitParam = "time_split";
	private static String switchParam = "switch";

	private static String videoSourceParam = "video_source";
	private static String videoIdParam = "video_id";

	/**
	 * -1 marks a switch not yet read. The matching getter fills it from PrefsManager on first
	 * call, and onResult overwrites it with the server value; volatile makes these writes visible
	 * across threads.
	 */
	private static volatile int miniWindowSwitch = -1;
	private static volatile int infoFlowSwitch = -1;
	private static volatile int ignoredSwitch = -1;
	private static volatile int subscriptionShowEveryTimeSwitch = -1;
	private static volatile int levelStartSwitch = -1;
	private static volatile int subscriptionStyleSwitch = -1;


	/**
	 * Each config's video_id is stored under video_id_prefix plus its video_source, so
	 * {video_source: "a", video_id: "x1"} writes "x1" to video_id_prefixa. Entries without
	 * video_source are skipped, and an empty cfgs list neither stores nor uploads anything.
	 */
	public static void syncVideoIdPrefix(final Context context, String channelId) {
		requestAbtest(context, 376, channelId, new AbtestCallback() {
			@Override
			public void onResult(JSONArray cfgs, int filterId, int abId) {
				logResult(376, filterId, abId, cfgs);
				if (cfgs.length() <= 0) {
					return;
				}
				final StatisticsUploader uploader = StatisticsUploader.getInstance(context);
				uploader.uploadBasicInfo(GameApplication.isNewUser(), abId);

				for (int i = 0; i < cfgs.length(); i++) {
					JSONObject o = (JSONObject) cfgs.opt(i);
					if (o != null && o.has(videoSourceParam)) {
						String source = o.optString(videoSourceParam);
						String vid = o.optString(videoIdParam);
						PrefsManager.getInstance().putString("video_id_prefix" + source, vid);

					}
				}
			}
		});
	}

	public static void syncVideoChoices(final Context context, String channelId) {
		if (videoChoiceRequestCount > 2) {
			return;
		}
		if (TextUtils.isEmpty(channelId)) {
			return;
		}
		videoChoiceRequestCount++;
		requestAbtest(context, 178, channelId, new AbtestCallback() {
			@Override
			public void onResult(JSONArray cfgs, int filterId, int abId) {
				logResult(178, filterId, abId, cfgs);
				// An empty reply clears video_choices to an empty string rather than keeping the
				// previous list.
				if (cfgs.length() <= 0) {
					PrefsManager.getInstance().putString("video_choices", "");
					return;
				}
				final StatisticsUploader uploader = StatisticsUploader.getInstance(context);
				uploader.uploadBasicInfo(GameApplication.isNewUser(), abId);
				// Only the first config is read. Its keys sort1, sort2, … are joined with commas
				// until the first missing index, so sort1=news, sort2=game and no sort3 gives
				// "news,game".
				JSONObject o = (JSONObject) cfgs.opt(0);
				StringBuilder builder = new StringBuilder();
				int i = 1;
				for (; o.has(sortParam + i); i++) {
					if (builder.length() > 0) {
						builder.append(',');
					}
					String cat = o.optString(sortParam + i);
					builder.append(cat);
				}
				String cats = builder.toString();
				PrefsManager.getInstance().putString("video_choices", cats);
				// abtest_id is written only by this method, never by the other sync methods.
				PrefsManager.getInstance().putInt("abtest_id", abId);//save abtest id
			}
		});
	}

	public static void syncBotBannerReloadDelay(Context context, String channelId) {
		requestAbtest(context, 385, channelId, new AbtestCallback() {
			@Override
			public void onResult(JSONArray cfgs, int filterId, int abId) throws JSONException {
				logResult(385, filterId, abId, cfgs);
				// delay stays -1 when cfgs is empty or the first config lacks time_split, so such
				// a reply resets a stored delay to -1. The pref is written only when the value
				// differs.
				int delay = -1;
				if (cfgs.length() > 0) {
					JSONObject o = (JSONObject) cfgs.opt(0);
					if (o.has(timeSplitParam)) {
						delay = o.getInt(timeSplitParam);
					}
				}
				if (delay != PrefsManager.getInstance().getInt("bot_banner_reload_delay", -1))
					PrefsManager.getInstance().putInt("bot_banner_reload_delay", delay);
			}
		});
	}

	//小游服务AB测试
	public static void syncMiniWindowAbtest(Context context, String channelId) {
		requestAbtest(context, 556,  channelId,new AbtestCallback() {
			@Override
			public void onResult(JSONArray cfgs, int filterId, int abId) throws JSONException {
				logResult(556, filterId, abId, cfgs);
				if (cfgs.length() > 0) {
					JSONObject o = (JSONObject) cfgs.opt(0);
					// A missing cfg_id throws JSONException before anything is stored, and the
					// callback's a(String) catches it. The switch and the cfg id are saved
					// together only when the switch key exists, but the cfg id is uploaded either
					// way.
					int cfg_id = o.getInt("cfg_id");
					if (o.has(switchParam)) {
						PrefsManager.getInstance().putInt("mini_window_abtest_switch", o.getInt(switchParam));
						PrefsManager.getInstance().putInt("mini_window_abtest_abconfig_id", cfg_id);
					}
					final StatisticsUploader uploader = StatisticsUploader.getInstance(context);
					uploader.uploadBasicInfo(GameApplication.isNewUser(), cfg_id);
				}
			}
		});
	}

	public static void syncMiniWindowConfig(Context context, String channelId) {
		requestAbtest(context, 614,  channelId,new AbtestCallback() {
			@Override
			public void onResult(JSONArray arr, int filterId, int abId) throws JSONException {
				logResult(614, filterId, abId, arr);

				// opt(0) yields null on an empty array, so an empty reply returns here, as does an
				// empty first object.
				JSONObject o = (JSONObject) arr.opt(0);
				if (o == null || o.length() <= 0) {
					return;
				}

				int cfgid = o.getInt("cfg_id");
				// The in-memory switch takes every reply, but prefs are written only on change.
				// miniwindow_abconfig_id therefore holds the cfg id from the last reply that
				// changed the switch.
				miniWindowSwitch = o.getInt("function_switch");
				int savedInt = PrefsManager.getInstance().getInt("miniwindow_config", 0);
				if (miniWindowSwitch != savedInt) {
					PrefsManager.getInstance().putInt("miniwindow_config", miniWindowSwitch);
					PrefsManager.getInstance().putInt("miniwindow_abconfig_id", cfgid);
				}
				final StatisticsUploader uploader = StatisticsUploader.getInstance(context);
				uploader.uploadBasicInfo(GameApplication.isNewUser(), cfgid);

				// Runs on every non-empty reply, after the new switch has been stored, using the
				// application context rather than the caller's.
				MiniWindowManager.getInstance().init(context.getApplicationContext());
			}
		});
	}

	// Run by MainProcessService every 30 min: refreshes both mini-window tests.
	public static void initFloat(Context context, String channelId) {
		syncMiniWindowAbtest(context, channelId);
		syncMiniWindowConfig(context, channelId);
	}

	@Keep
	public static boolean isMiniWindowGameFor2(Context context){
		// With the stored default 0 the feature stays off until a reply sets function_switch to 1,
		// and any value other than 1 counts as off.
		if (miniWindowSwitch == -1) {
			miniWindowSwitch = PrefsManager.getInstance().getInt("miniwindow_config", 0);
		}
		return miniWindowSwitch == 1;
	}

	public static void syncInfoFlowConfig(Context context, String channelId) {
		requestAbtest(context, 636,  channelId,new AbtestCallback() {
			@Override
			public void onResult(JSONArray arr, int filterId, int abId) throws JSONException {
				logResult(636, filterId, abId, arr);
				JSONObject o = (JSONObject) arr.opt(0);

				if (o == null || o.length() <= 0) {
					return;
				}

				final int cfgid = o.getInt("cfg_id");
				// Same store-on-change rule as syncMiniWindowConfig under the info_flow keys,
				// without the MiniWindowManager init.
				infoFlowSwitch = o.getInt("function_switch");
				int savedInt = PrefsManager.getInstance().getInt("info_flow_config", 0);
				if (infoFlowSwitch != savedInt) {
					PrefsManager.getInstance().putInt("info_flow_config", infoFlowSwitch);
					PrefsManager.getInstance().putInt("info_flow_abconfig_id", cfgid);
				}
				final StatisticsUploader uploader = StatisticsUploader.getInstance(context);
				uploader.uploadBasicInfo(GameApplication.isNewUser(), cfgid);
			}
		});
	}

	@Keep
	public static boolean isShowInfoFlow(Context context){
		if (infoFlowSwitch == -1) {
			infoFlowSwitch = PrefsManager.getInstance().getInt("info_flow_config", 0);
		}
		return infoFlowSwitch == 1;
	}

	public static void syncSubscriptionShowEveryTime(Context context, String channelId) {
		requestAbtest(context, 605,  channelId,new AbtestCallback() {
			@Override
			public void onResult(JSONArray arr, int filterId, int abId) throws JSONException {
				logResult(605, filterId, abId, arr);

				JSONObject o = (JSONObject) arr.opt(0);
				if (o == null || o.length() <= 0) {
					return;
				}

				int cfgid = o.getInt("cfg_id");
				// Same store-on-change rule: the in-memory flag always updates, and the stored cfg
				// id changes only together with the flag.
				subscriptionShowEveryTimeSwitch = o.getInt("function_switch");
				int savedInt = PrefsManager.getInstance().getInt("subscription_show_everytime", 0);
				if (subscriptionShowEveryTimeSwitch != savedInt) {
					PrefsManager.getInstance().putInt("subscription_show_everytime", subscriptionShowEveryTimeSwitch);
					PrefsManager.getInstance().putInt("subscription_show_everytime_abconfig_id", cfgid);
				}

				final StatisticsUploader uploader = StatisticsUploader.getInstance(context);
				uploader.uploadBasicInfo(GameApplication.isNewUser(), cfgid);

			}
		});
	}

	@Keep
	public static boolean showSubscriptionEveryTime(Context context){
		if (subscriptionShowEveryTimeSwitch == -1) {
			subscriptionShowEveryTimeSwitch = PrefsManager.getInstance().getInt("subscription_show_everytime", 0);
		}
		return subscriptionShowEveryTimeSwitch == 1;
	}

	//关卡章节一上来就打开
	public static void syncLevelStart(Context context, String channelId) {
		requestAbtest(context, 830, channelId, new AbtestCallback() {
			@Override
			public void onResult(JSONArray arr, int filterId, int abtestId) throws JSONException {
				logResult(830, filterId, abtestId, arr);
				JSONObject o = (JSONObject) arr.opt(0);

				if (o == null || o.length() <= 0) {
					return;
				}

				int cfgid = o.getInt("cfg_id");
				// The key read here is switch, not function_switch. A reply lacking it throws
				// after cfg_id is read, which leaves prefs unchanged.
				levelStartSwitch = o.getInt("switch");
				int savedInt = PrefsManager.getInstance().getInt("level_start_config", 0);
				if (levelStartSwitch != savedInt) {
					PrefsManager.getInstance().putInt("level_start_config", levelStartSwitch);
					PrefsManager.getInstance().putInt("level_start_abconfig_id", cfgid);
				}
				final StatisticsUploader uploader = StatisticsUploader.getInstance(context);
				uploader.uploadBasicInfo(GameApplication.isNewUser(), cfgid);

			}
		});
	}

	@Keep
	public static boolean showLevelChapterOnFirst(Context context){
		Log.d(TAG, "showLevelChapterOnFirst");
		if (levelStartSwitch == -1) {
			levelStartSwitch = PrefsManager.getInstance().getInt("level_start_config", 0);
		}
		return levelStartSwitch == 1;
	}

	//新一套订阅样式
	public static void syncSubscriptionStyle(Context context, String channelId) {
		requestAbtest(context, 821, channelId, new AbtestCallback() {
			@Override
			public void onResult(JSONArray arr, int filterId, int abtestId) throws JSONException {
				logResult(821, filterId, abtestId, arr);
				JSONObject o = (JSONObject) arr.opt(0);

				if (o == null || o.length() <= 0) {
					return;
				}

				int cfgid = o.getInt("cfg_id");
				// Takes its value from style, and only 1 enables the new style in
				// showNewSubscriptionStyle.
				subscriptionStyleSwitch = o.getInt("style");
				int savedInt = PrefsManager.getInstance().getInt("subscription_style_config", 0);
				if (subscriptionStyleSwitch != savedInt) {
					PrefsManager.getInstance().putInt("subscription_style_config", subscriptionStyleSwitch);
					PrefsManager.getInstance().putInt("subscription_style_config_id", cfgid);
				}
				final StatisticsUploader uploader = StatisticsUploader.getInstance(context);
				uploader.uploadBasicInfo(GameApplication.isNewUser(), cfgid);
			}
		});
	}

	//新订阅样式入口
	@Keep
	public static boolean showNewSubscriptionStyle(Context context){
		if (subscriptionStyleSwitch == -1) {
			subscriptionStyleSwitch = PrefsManager.getInstance().getInt("subscription_style_config", 0);
		}
		// A stored style of 1 counts only when BuyChannelApi's bean a() also returns true. The
		// switch is loaded from prefs before that check in every case.
		return BuyChannelApi.getBuyChannelBean(context).a()
				&& subscriptionStyleSwitch == 1;
	}


	//订阅人数变化
	public static void syncSubscriptionFakeCount(Context context, String channelId) {
		requestAbtest(context, 631, channelId, new AbtestCallback() {
			@Override
			public void onResult(JSONArray arr, int filterId, int abtestId) throws JSONException {
				logResult(631, filterId, abtestId, arr);

				JSONObject o = (JSONObject) arr.opt(0);
				if (o == null || o.length() <= 0) {
					return;
				}

				final int cfgid = o.getInt("cfg_id");
				// The cfg id is saved on every non-empty reply. The three numbers are replaced
				// only when value1, value2 and value3 are all present, so a partial reply keeps
				// the previous trio.
				PrefsManager.getInstance().putInt("subscription_fake_count_abconfig_id", cfgid);

				if(o.has("value1") && o.has("value2") && o.has("value3")) {
					PrefsManager.getInstance().putLong("subscription_fake_count_config_time", o.getLong("value1"));
					PrefsManager.getInstance().putLong("subscription_fake_count_config_subscriber_num", o.getLong("value2"));
					PrefsManager.getInstance().putLong("subscription_fake_count_add_rate", o.getLong("value3"));
				}

				final StatisticsUploader uploader = StatisticsUploader.getInstance(context);
				uploader.uploadBasicInfo(GameApplication.isNewUser(), cfgid);
			}
		});
	}

	//针对人数变化的abtest
	@Keep
	public static long[] GetSubscriptionFakeCountAbtest(Context context){
		// Returns value1, value2 and value3 from the last complete reply in slots 0 to 2, falling
		// back to fixed defaults. Slots 3 and 4 are never set and stay 0.
		long[] abTest = new long[5];
		String abTestKey = "subscription_fake_count_config_time";
		abTest[0] = PrefsManager.getInstance().getLong(abTestKey, 1534330631516L);
		abTestKey = "subscription_fake_count_config_subscriber_num";
		abTest[1] = PrefsManager.getInstance().getLong(abTestKey, 29000L);
		abTestKey = "subscription_fake_count_add_rate";
		abTest[2] = PrefsManager.getInstance().getLong(abTestKey, 100L);

		return abTest;
	}

	@Keep
	public static boolean isShowLuckyDog(Context context){
		// Always returns true; no A/B data or prefs are consulted.
		return true;
	}

	private static class UpgradeInfo {
		String androidId;
		int upgradeCount;
		/**
		 * Set to 1 in buildUpgradeInfo whenever more than a day has passed since the stored time.
		 */
		int userType; //1：老用户；2：新用户

		UpgradeInfo(String androidId, int upgradeCount, int userType) {
			this.androidId = androidId;
			this.upgradeCount = upgradeCount;
			this.userType = userType;
		}

		String getAndroidId() {
			return androidId;
		}

		int getUpgradeCount() {
			return upgradeCount;
		}

		int getUserType() {
			return userType;
		}
	}

	/**
	 * Builds a fresh request for one business id and stores it in the callback before calling a,
	 * so retryLater can reuse the same object. If a throws, onError prints the exception and no
	 * retry is scheduled from this path.
	 */
	private static void requestAbtest(final Context context, final int businessId, String ChannelId, final AbtestCallback callback) {
		final UpgradeInfo upgradeInfo = buildUpgradeInfo(context);
		final a_2 abTest = buildRequest(context, new int[]{businessId}, ChannelId, upgradeInfo);
		callback.setAbTest(abTest);
		try {
			abTest.a(callback);
		} catch (com.cpcphone.abtestcenter.b.a_2 e) {
			callback.onError(e);
			e.printStackTrace();
		}
	}

	private static a_2 buildRequest(final Context context, final int[] businessIds, String ChannelId, UpgradeInfo upgradeInfo) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		Locale locale = context.getResources().getConfiguration().locale;
		// The country comes from the SIM's ISO code and falls back to the locale's country when
		// that code is empty. "US" is used only when no TelephonyManager is returned.
		String countryCode = manager != null ? manager.getSimCountryIso() : "US";
		if (TextUtils.isEmpty(countryCode)) {
			countryCode = locale.getCountry();
		}

		return new a_2.a_3()
				.a(businessIds)
				.a(projectId)
				.b(moduleId)
				.c(102)
				.a(countryCode)
				.b(ChannelId)
				.a(a_2.a_3.a_4.MAIN_PACKAGE)
				.d(upgradeInfo.getUpgradeCount())
				.c(upgradeInfo.getAndroidId())
				.e(upgradeInfo.getUserType())
				.a(context.getApplicationContext());
	}

	private static UpgradeInfo buildUpgradeInfo(Context context) {
		final long currTime = System.currentTimeMillis();

		final long oldTime = PrefsManager.getInstance().getLong("long_abtest_upgrade_time", 0L);
		int upgradeCount = PrefsManager.getInstance().getInt("int_abtest_upgrade_time", 0);
		int userType = GameApplication.isNewUser() ? 2 : 1;
		// oldTime defaults to 0, so with no stored time the gap always exceeds a day (86,400,000
		// ms). upgradeCount then becomes the day gap plus one, so a 3-day gap gives 4, and the
		// user is reported as type 1.
		if (currTime - oldTime > 24 * 60 * 60 * 1000) {
			upgradeCount = LaunchHelper.getDaysBetween(currTime, oldTime) + 1;
			userType = 1;
		}
		// Counts of 0 or less become 1, and the result is written back to int_abtest_upgrade_time.
		if (upgradeCount <= 0) {
			upgradeCount = 1;
		}
		PrefsManager.getInstance().putInt("int_abtest_upgrade_time", upgradeCount);

		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		return new UpgradeInfo(androidId, upgradeCount, userType);
	}

	private static void logResult(int businessId, int filterId, int abId, JSONArray cfgs) {
	}

	/**
	 * Subclasses implement only onResult. The a(String) override turns the raw reply into
	 * onResult's arguments, and the two a(THttpRequest, …) overrides do nothing.
	 */
	public abstract static class AbtestCallback implements a_2.b_2 {

		/**
		 * Set by requestAbtest before the first call, and retryLater reuses it. While it is null,
		 * a failed status schedules no retry.
		 */
		private a_2 abTest;

		@Override
		public void a(String str) {
			if (TextUtils.isEmpty(str)) {
				return;
			}
			JSONTokener tokener = new JSONTokener(str);
			try {
				JSONObject object = (JSONObject) tokener.nextValue();
				// Status 200 goes on to parsing, and 400 is dropped without retry. Any other
				// status, such as 500, schedules one retry with the same request object.
				Integer status = (Integer) object.opt("status");
				if (status != 200) {
					if (status != 400 && abTest != null) {
						retryLater(abTest);
					}
					return;
				}
				// Expects the reply shape datas.infos.cfgs. filter_id and abtest_id default to 0
				// when absent, and the (int) casts need them to be JSON integers.
				JSONObject datas = (JSONObject) object.opt("datas");
				JSONObject infos = (JSONObject) datas.opt("infos");
				JSONArray cfgs = (JSONArray) infos.opt("cfgs");
				Object obj = infos.opt("filter_id");
				int filterId = 0;
				if (obj != null) {
					filterId = (int) obj;
				}
				Object obj1 = infos.opt("abtest_id");
				int abId = 0;
				if (obj1 != null) {
					abId = (int) obj1;
				}

				onResult(cfgs, filterId, abId);

			} catch (JSONException e) {
				// Catches JSON errors from parsing this reply and from the getInt and getLong
				// calls inside onResult.
				onJsonError(e);
				e.printStackTrace();
			}
		}

		protected abstract void onResult(JSONArray cfgs, int filterId, int abId) throws JSONException;

		void onError(com.cpcphone.abtestcenter.b.a_2 e) {
			e.printStackTrace();
		}

		void onJsonError(JSONException e) {
			e.printStackTrace();
		}

		private void setAbTest(a_2 abTest) {
			this.abTest = abTest;
		}

		//请求失败时延迟重新请求
		private void retryLater(final a_2 abTest) {
			// Posts one new attempt to the main thread after a delay of 70000, reusing the same
			// request object and this callback. An exception from a is only printed.
			GameApplication.postToMainThreadDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						abTest.a(AbtestCallback.this);
					} catch (com.cpcphone.abtestcenter.b.a_2 e) {
						e.printStackTrace();
					}
				}
			}, 70000L);
		}


		@Override
		public void a(THttpRequest tHttpRequest, String s, int i) {

		}

		@Override
		public void a(THttpRequest tHttpRequest, int i) {

		}
	}
}
