package com.fennedex.challenge.plus.utils;

import android.app.Activity;
import android.os.Message;

import java.util.ArrayList;

/**
 * Holds the modules of an Activity, each with its range of message codes [startId, endId).
 */
public class ModuleManager {
    /* package */ Activity activity;
    /* package */ UnityCallback helper;
    private final ArrayList<ActivityModule> modules = new ArrayList<>();

    public ModuleManager(Activity activity, UnityCallback helper) {
        this.activity = activity;
        this.helper = helper;
    }

    public void register(ActivityModule module, int startId, int endId) {
        modules.add(module);
        module.attach(this, startId, endId);
    }

    public void release() {
        for (ActivityModule module : modules) {
            module.detach();
        }
        modules.clear();
    }

    /**
     * A code inside a module's range goes to that module only, and true is returned. A code in no
     * module's range goes to every module, and false is returned so that others may hear it too.
     */
    public boolean dispatch(Message msg) {
        for (ActivityModule module : modules) {
            if (module.inRange(msg.what)) {
                module.handleMessage(activity, msg);
                return true;
            }
        }
        for (ActivityModule module : new ArrayList<>(modules)) {
            module.handleMessage(activity, msg);
        }
        return false;
    }
}
