/*
 * Client-side facade that talks to LuckyDogService in two ways. Commands go as intents through
 * startServiceSafely, which also binds to the service; queries go through the AIDL proxy that the
 * bind stores in the volatile service field. Each query reads that field once, and when it is null
 * or the remote call fails it returns a fallback value, except getCreditsSync, which rethrows.
 * setup must run first to hand SdkParams to the service, and isSetup and isReady re-send a start
 * intent while the service reports it is not set up.
 */
package com.cs.bd.luckydog.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotStrategy;
import com.cs.bd.luckydog.core.data.bean.Credits;
import com.cs.bd.luckydog.core.helper.ActivityLifeReceiver;
import com.cs.bd.luckydog.core.helper.event.CustomEventResult;
import com.cs.bd.luckydog.core.service.ILuckyDogService;
import com.cs.bd.luckydog.core.service.ILuckyDogService.LuckyDogServiceStub;
import com.cs.bd.luckydog.core.service.LuckyDogService;
import com.cs.bd.luckydog.core.util.ActivityLifeListener;
import com.cs.bd.luckydog.core.util.Logger;
import com.cs.bd.luckydog.core.util.ProcessUtils;

import flow.frame.async.SimpleCallback;
import flow.frame.async.SimpleTask;
import flow.frame.async.Task;
import flow.frame.util.ContextUtils;
import flow.frame.util.function.AdSlotBuilderApplier;
import flow.frame.util.function.AdSlotBuilderHolder;

public class LuckyDogSdk {

    /**
     * Volatile for the double-checked locking in getInstance(Context), so other threads never see
     * a half-built instance.
     */
    private static volatile LuckyDogSdk instance;
    final Application application;
    final Context context;
    /**
     * Written only by serviceConnection. It is null until the bind completes and again after a
     * disconnect, so every reader copies it into a local before use.
     */
    private volatile ILuckyDogService service;
    /**
     * Set once by setup in the main process; the null check there keeps the receiver from being
     * registered twice.
     */
    private volatile ActivityLifeListener activityReceiver;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.d("LuckyDogSdk", "onServiceConnected: ");
            // asInterface turns the binder into the proxy that all sync queries use; from here on
            // the queries stop returning their not-set-up fallbacks.
            LuckyDogSdk.this.service = LuckyDogServiceStub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.d("LuckyDogSdk", "onServiceDisconnected: ");
            // Clearing the field makes queries fall back and lets the next startServiceSafely call
            // bind again.
            LuckyDogSdk.this.service = null;
        }
    };

    /**
     * The SDK's server role, for LuckyDogService's process.
     */
    public static LuckyDogCore getInstance() {
        return LuckyDogCore.getInstance();
    }

    /**
     * Resolves an Application through ContextUtils.getRealContext and throws IllegalStateException
     * if none is found. The argument's plain application context is kept apart as context, and
     * intents, startService and the process-name check use it. Later calls ignore the argument and
     * return the first instance.
     */
    public static LuckyDogSdk getInstance(Context context) {
        if (instance == null) {
            synchronized (LuckyDogSdk.class) {
                if (instance == null) {
                    Context applicationContext = context.getApplicationContext();
                    Context realAppContext = ContextUtils.getRealContext(applicationContext);
                    Context realApp = realAppContext == null ? null : realAppContext.getApplicationContext();
                    Application realApplication = realApp instanceof Application ? (Application) realApp : null;
                    if (realApplication == null) {
                        throw new IllegalStateException("Unable to get Application from " + applicationContext);
                    }
                    instance = new LuckyDogSdk(realApplication, applicationContext);
                }
            }
        }
        return instance;
    }

    private LuckyDogSdk(Application application, Context context) {
        this.application = application;
        this.context = context;

        // 更新密度
        DrawUtils.resetDensity(context);
    }

    /**
     * Binds only while no proxy is held, then always calls startService so the intent is delivered
     * either way. Failures of either step are logged and swallowed, so callers never see them.
     * Binding is asynchronous, so service may still be null right after this returns.
     */
    private void startServiceSafely(Intent intent) {
        if (service == null) {
            try {
                application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Logger.e("LuckyDogSdk", "prepareService: ", throwable);
            }
        }

        try {
            context.startService(intent);
        } catch (Throwable throwable) {
            Logger.e("LuckyDogSdk", "builder.start: 启动服务的时候抛出异常", throwable);
        }
    }

    public synchronized void setup(@NonNull SdkParams params) {
        // Logging is switched first, so the setup log line below already obeys the new flag.
        Logger.setEnable(params.isLogEnable());
        Logger.d("LuckyDogSdk", "setup: 初始化参数：", params);

        // Only this intent carries the params; the intents of ensureSetup, triggerEntrance and
        // openActivity carry none.
        Intent intent = new LuckyDogService.IntentBuilder(context, 0).setParams(params).build();
        startServiceSafely(intent);

        // 仅主进程注册ActivityLife事件接收器
        String currentProcessName = ProcessUtils.getProcessName(context);
        String mainProcessName = context.getPackageName();

        // Registers at most once per instance, and only when the current process name equals the
        // package name; other processes that call setup skip this step.
        if (activityReceiver == null && mainProcessName != null && mainProcessName.equals(currentProcessName)) {
            Logger.d("LuckyDogSdk", "setup: 主进程注册Activity监听");
            activityReceiver = ActivityLifeReceiver.register(application, true);
        }
    }

    /**
     * Check whether the params has been set up
     *
     * @return true if params has been set up, otherwise false
     */
    public boolean isSetup() {
        // A null proxy and a failed remote call both count as not set up. In that case ensureSetup
        // sends a start intent, so this call has a side effect even when it returns false, and a
        // later call may return true once the bind completes.
        ILuckyDogService service = this.service;
        boolean isSetup = false;
        if (service != null) {
            try {
                isSetup = service.isSetup();
            } catch (Throwable throwable) {
                Logger.e("LuckyDogSdk", "isSetup: ", throwable);
            }
        }

        if (!isSetup) {
            ensureSetup();
        }

        return isSetup;
    }

    /**
     * Check whether the params has been set up done
     *
     * @return true if params has been set up done, otherwise false
     */
    public boolean isReady() {
        // The proxy is read before isSetup runs, so a proxy that appears during that call is used
        // only by the next isReady; any remote failure yields false.
        ILuckyDogService service = this.service;
        boolean isReady = false;
        try {
            if (isSetup() && service != null && service.isInitialized()) {
                isReady = true;
            }
        } catch (Throwable throwable) {
            Logger.e("LuckyDogSdk", "isReady: ", throwable);
        }
        return isReady;
    }

    public void ensureSetup() {
        // Sends a start intent without params, which also binds again if no proxy is held.
        Intent intent = new LuckyDogService.IntentBuilder(context, 0).build();
        startServiceSafely(intent);
    }

    /**
     * Trigger one entrance with a possibility
     *
     * @param possibility the slot possibility of the entrance
     */
    public void triggerEntrance(SlotPossibility possibility) {
        Intent intent = new LuckyDogService.IntentBuilder(context, 1)
                .setSlotPossibility(possibility).build();
        startServiceSafely(intent);
    }

    /**
     * Open activity
     */
    public void openActivity() {
        Intent intent = new LuckyDogService.IntentBuilder(context, 3).build();
        startServiceSafely(intent);
    }

    /**
     * Get the last credits synchronously
     *
     * @return last credits, if service is stopped (i.e. never has been set up), a null object will be returned.
     * @throws Exception throw any Exception that happened when invoking remote aidl service
     */
    @NonNull
    public Credits getCreditsSync() throws Exception {
        // With no proxy, json stays null and the result comes from Credits.fromJson(null). A
        // remote failure is logged and rethrown, so this is the only query that passes errors to
        // the caller.
        ILuckyDogService service = this.service;
        String json = null;
        if (service != null) {
            try {
                json = service.getCreditsSync();
            } catch (Throwable throwable) {
                Logger.e("LuckyDogSdk", "getCreditsSync: ", throwable);
                throw throwable;
            }
        }
        return Credits.fromJson(json);
    }

    /**
     * Get the last credits asynchronously
     *
     * @param callback callback when done
     */
    public void getCredits(final AdSlotBuilderHolder<Credits> callback) {
        // Adapts Task callbacks to the holder: an error gives it an empty value through
        // applyEmpty, and a success gives it the credits.
        SimpleCallback<Credits> lCallback = new SimpleCallback<Credits>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                AdSlotBuilderApplier.applyEmpty(callback);
            }

            @Override
            public void onSuccess(Credits credits) {
                super.onSuccess(credits);
                AdSlotBuilderApplier.apply(callback, credits);
            }
        };
        this.getCreditsAsync(lCallback);
    }

    public void getCreditsAsync(Task.Callback<Credits> callback) {
        // Runs getCreditsSync inside the task's doInBackground, so the blocking AIDL call happens
        // there and not on the calling thread.
        new SimpleTask<Void, Credits>() {
            @Override
            public Credits doInBackground(Void aVoid) throws Exception {
                return getCreditsSync();
            }
        }.toTask().setCallback(callback).execute();
    }

    /**
     * Get a slot possibility synchronously
     *
     * @param scene the scene
     * @return slot possibility, if service is stopped (i.e. never has been set up), a disabled one will be returned.
     */
    @NonNull
    public SlotPossibility getSlotPossibility(int scene) {
        // Never returns null. A remote failure, a missing proxy and unparseable json each give a
        // DISABLE possibility for the same scene with its own message. For example, before the
        // bind completes, getSlotPossibility(5) returns scene 5 with "LuckyDogSdk has not been
        // setup".
        ILuckyDogService service = this.service;
        String json = null;
        if (service != null) {
            try {
                json = service.getSlotPossibility(scene);
            } catch (Throwable throwable) {
                Logger.e("LuckyDogSdk", "getSlotPossibilitySync: ", throwable);
                return new SlotPossibility(scene, SlotStrategy.DISABLE, "Something goes wrong while requiring data via AIDL");
            }
        }
        if (json == null) {
            return new SlotPossibility(scene, SlotStrategy.DISABLE, "LuckyDogSdk has not been setup");
        }
        SlotPossibility possibility = SlotPossibility.fromJson(json);
        if (possibility == null) {
            possibility = new SlotPossibility(scene, SlotStrategy.DISABLE, "Unable to retrieve instance from json");
        }
        return possibility;
    }

    /**
     * 启动自定义的事件流程
     *
     * @param eventId 事件id
     * @return the event launch result
     */
    public CustomEventResult launchEvent(int eventId) {
        // Uses the same fallback scheme as getSlotPossibility: each failure yields a
        // CustomEventResult for eventId with a message and two null fields, instead of throwing.
        ILuckyDogService service = this.service;
        String json = null;

        if (service != null) {
            try {
                json = service.launchEventSync(eventId);
            } catch (Throwable throwable) {
                Logger.e("LuckyDogSdk", "launchEvent: ", throwable);
                return new CustomEventResult(eventId, "Something goes wrong while requiring data via AIDL", null, null);
            }
        }
        if (json == null) {
            return new CustomEventResult(eventId, "LuckyDogSdk has not been setup", null, null);
        }
        CustomEventResult result = CustomEventResult.fromJson(json);

        if (result == null) {
            result = new CustomEventResult(eventId, "Unable to retrieve instance from json", null, null);
        }
        return result;
    }

    /**
     * 异步启动自定义的事件流程
     *
     * @param eventId 事件id
     * @param callback The [CustomEventResult] generated when event is launched
     */
    public void launchEventAsync(final int eventId, Task.Callback<CustomEventResult> callback) {
        // eventId is final so the anonymous task can capture it; the blocking launchEvent call
        // then runs in doInBackground.
        new SimpleTask<Void, CustomEventResult>() {
            @Override
            public CustomEventResult doInBackground(Void aVoid) throws Exception {
                return launchEvent(eventId);
            }
        }.toTask().setCallback(callback).execute();
    }
}
