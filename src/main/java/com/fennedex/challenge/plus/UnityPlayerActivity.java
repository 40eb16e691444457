/*
 * Hosts a Unity player inside the activity layout and forwards lifecycle, configuration, focus,
 * key, touch and generic motion events to it. The @Keep methods are what the game's C# side calls.
 * They cover package and device info, splash control, overlay permission, crypto helpers,
 * buy-channel checks and LuckyDog reward queries. sendUnityMessage goes the other way, packing
 * four values into JSON for a named game object and method. The splash screen is created by
 * showSplash, and the splash bridge calls do nothing before that.
 */
package com.fennedex.challenge.plus;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fennedex.challenge.plus.luckydog.LuckyDogHelper;
import com.fennedex.challenge.plus.utils.AppUtils2;
import com.fennedex.challenge.plus.utils.CryptoUtils;
import com.fennedex.challenge.plus.utils.DesDecryptor;
import com.fennedex.challenge.plus.utils.PrefsManager;
import com.fennedex.challenge.plus.utils.UnityCallback;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.statistic.utiltool.Machine;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity implements UnityCallback {
    protected SplashScreen splashScreen;
    protected UnityPlayer unityPlayer;

    // Setup activity layout
    @Override
    protected void onCreate(Bundle bundle) {
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);

        getWindow().setFormat(PixelFormat.RGBX_8888);

        unityPlayer = new PlayerView(this);
        // The boolean comes from the player's settings and defaults to true; when true, the window
        // goes full screen.
        fullScreen = unityPlayer.getSettings().getBoolean("hiatus_bar", true);
        if (fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Takes each SurfaceView child of the player out of the top Z order, so views added above
        // it, such as the splash overlay, can draw over it.
        for (int i = 0; i < unityPlayer.getChildCount(); i++) {
            View view = unityPlayer.getChildAt(i);
            if (view instanceof SurfaceView) {
                ((SurfaceView) view).setZOrderOnTop(false);
            }
        }
        // The player goes into the unity_container view of activity_main rather than becoming the
        // content view itself.
        setContentView(R.layout.activity_main);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.unity_container);
        viewGroup.addView(unityPlayer);
        unityPlayer.requestFocus();
    }

    protected boolean fullScreen;

    @Override
    protected void onDestroy() {
        unityPlayer.quit();
        super.onDestroy();
    }

    // onPause()/onResume() are forwarded to UnityPlayer.
    @Override
    protected void onPause() {
        super.onPause();
        unityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        unityPlayer.resume();
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        unityPlayer.configurationChanged(configuration);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        unityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events go straight to Unity here. Other key events take normal
        // dispatch and reach Unity through onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return unityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return unityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return unityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return unityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return unityPlayer.injectEvent(event);
    }

    /**
     * One JSONObject per thread, reused by every call. Each call overwrites the same four keys, so
     * the object sent holds only those fields.
     */
    private static ThreadLocal<JSONObject> jsonCache = new ThreadLocal<JSONObject>() {
        @Override
        protected JSONObject initialValue() {
            return createJsonObject();
        }

        protected JSONObject createJsonObject() {
            return new JSONObject();
        }
    };

    @Override
    public void sendUnityMessage(String go, String func, int what, int arg1, int arg2, String extra) {
        JSONObject obj = jsonCache.get();
        try {
            obj.put("what", what);
            obj.put("arg1", arg1);
            obj.put("arg2", arg2);
            // On Android's JSONObject, putting a null extra removes the key instead of storing
            // null.
            obj.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(go, func, obj.toString());
    }

    /////////////////////////////////////////////////////////////////////////////////
    // 以下代码用于c#代码和java代码的绑定
    /////////////////////////////////////////////////////////////////////////////////

    @Keep
    public final void isHost() {
    }

    @Keep
    public String getInternalStorage() {
        // The canonical path resolves symbolic links; on IOException it falls back to the absolute
        // path.
        try {
            return getFilesDir().getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
            return getFilesDir().getAbsolutePath();
        }
    }

    @Keep
    public byte[] dt(byte[] bytes, String keyString) {
        return CryptoUtils.digest(bytes, keyString);
    }

    @Keep
    public String bths(byte[] bytes) {
        return CryptoUtils.toHex(bytes);
    }

    @Keep
    public String sds(String text) {
        return CryptoUtils.reverseRotateChars(text);
    }

    /**
     * Static, so one value is shared by every activity instance.
     */
    public static boolean goldenFingerEnabled;

    @Keep
    public boolean isGoldenFingerEnabled() {
        Log.d("test","isGoldenFingerEnabled: sGoldenFingerEnabled = "+ goldenFingerEnabled);
        return goldenFingerEnabled;
    }

    /**
     * Creates the SplashScreen once and reuses it. SplashScreen.show ignores repeat calls while
     * the splash is attached.
     */
    public void showSplash(int layoutId) {
        if (splashScreen == null) {
            splashScreen = new SplashScreen(this);
        }
        splashScreen.show(layoutId);
    }

    @Keep
    public void readyToHideSplashScreen(float duration) {
        if (splashScreen != null) {
            splashScreen.startProgressAnimation(duration);
        }
    }

    @Keep
    public void hideSplashScreen() {
        if (splashScreen != null) {
            splashScreen.hide();
        }
    }

    @Keep
    public boolean IsCheckTos () {
        if (splashScreen != null) {
           return splashScreen.agreeCheckBox.isChecked();
        }
        return true;
    }

    @Keep
    public boolean hasMarket() {
        return AppUtils2.isPlayStoreInstalled(this);
    }

    @Keep
    public boolean hasNetwork() {
        return AppUtils2.isNetworkConnected(this);
    }

    @Keep
    public String getVersionName() {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Keep
    public int getVersionCode() {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Keep
    public boolean hasFloatWindowPermission() {
        return AppUtils2.canDrawOverlays(this);
    }

    @Keep
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void checkFloatWindowPermission() {
        if (!AppUtils2.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 101);
            if (Build.VERSION.SDK_INT < 26) {
                afterOverlayPermissionRequest();
            }
        }
    }

    @Keep
    public void openFacebookHomePage() {
        // Tries the Facebook app's link first; if starting it throws, for example because no app
        // handles that scheme, the same page opens over http instead.
        try {
            //获取该应用的 Facebook 主页的 URL
            String pageUrl = "fb://facewebmodal/f?href=http://www.facebook.com/ExamplePage";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                    ("http://www.facebook.com/ExamplePage")));
        }
    }

    @Keep
    public boolean isFromBuyChannel() {
        // A missing value falls back to "200". The method returns true only when the stored
        // channel is none of "200", "unknown_buychannel" or "google-play".
        String bc = PrefsManager.getInstance().getString(
                "buy_channel", "200");
        return !bc.equals("200") && !bc.equals("unknown_buychannel") && !bc.equals("google-play");
    }

    /**
     * Hook called after the overlay permission request on API levels below 26.
     */
    protected void afterOverlayPermissionRequest() {

    }

    @Keep
    public boolean isAfterVersionM(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Keep
    public String getLang(Context context) {
        // Gives the language code of the passed context's configuration locale, not of this
        // activity.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    @Keep
    public String getCountry(Context context) {
        return Machine.getSimCountryIso(context, true);
    }

    @Keep
    public String getAndroidID(Context context) {
        Log.d("SERVERTIME:", AppUtils2.getAndroidId(context));
        return AppUtils2.getAndroidId(context);
    }

    @Keep
    public String getTimeZone(Context context) {
        Log.d("SERVERTIME:", TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT));
        return TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT);
    }

    /***
     *
     * @param keyFromUnity  是从unity里面传上来的key值
     * @return  解密后的结果
     */
    @Keep
    public String getDecrypt(Context context, String keyFromUnity) {
        // Stays empty if any caught exception is thrown, so callers get "" on failure instead of
        // an exception.
        String encryptedKey = "";
        try {

            encryptedKey = DesDecryptor.decrypt(keyFromUnity);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) { // not Base64
            e.printStackTrace();
        }
        return encryptedKey;
    }

    @Keep
    public boolean isLuckyDogReady(){
        return LuckyDogHelper.isReady(this);
    }

    @Keep
    public boolean isLuckyDogSlotReady(){
        return LuckyDogHelper.isSlotReady(this);
    }

    @Keep
    public boolean showLuckyDogSlot() {
        LuckyDogHelper.logDebug("showLuckyDogSlot");
        return LuckyDogHelper.showSlot(this);
    }

    @Keep
    public boolean isLuckyDogOpen() {
        LuckyDogHelper.logDebug("showLuckyDogSlot");
        if (AppUtils2.isFirstInstall(this)) {
            PrefsManager.getInstance().putBoolean("lucky_new_user", true);
            com.cs.bd.buychannel.a.c.a_2 bcClass = BuyChannelApi.getBuyChannelBean(getApplicationContext());
            LuckyDogHelper.logDebug("是新用户, 是否是买量用户:" + !bcClass.b());
            return !bcClass.b();
        }
        LuckyDogHelper.logDebug("不是新用户");
        if (PrefsManager.getInstance().getBoolean("lucky_new_user", false)) {
            LuckyDogHelper.logDebug("同版本覆盖安装");
            com.cs.bd.buychannel.a.c.a_2 bcClass = BuyChannelApi.getBuyChannelBean(getApplicationContext());
            LuckyDogHelper.logDebug("是新用户, 是否是买量用户:" + !bcClass.b());
            return !bcClass.b();
        }
        return true;
    }

    @Keep
    public void showLuckyDogDetail(){
        LuckyDogHelper.showDetail(this);
    }

    @Keep
    public float getCreditsCash(){
        return LuckyDogHelper.getCash();
    }

    @Keep
    public int getCreditsPoint(){
        return LuckyDogHelper.getPoint();
    }
    @Keep
    public boolean canShowInfoFlowEntrance(){
        // With no known buy channel the entrance is allowed; only "appia_int" blocks it.
        String bc = GameApplication.getBuyChannel();
        if (bc == null) {
            return true;
        }
        return !"appia_int".equals(bc);
    }

    /**
     * Overrides kill with an empty body, so the player created in onCreate skips whatever
     * UnityPlayer does in kill.
     */
    static class PlayerView extends UnityPlayer {
        public PlayerView(ContextWrapper context) {
            super(context);
        }

        @Override
        protected void kill() {
            // do nothing
        }
    }
}
