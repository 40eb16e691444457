/*
 * Represents one part of an Activity's behavior, run by a ModuleManager. attach copies the owner's
 * activity and helper, records the module's handle range, then calls onAttach. detach calls
 * onDetach first and only then clears activity and owner, so subclasses can still use them while
 * cleaning up.
 */
package com.fennedex.challenge.plus.utils;

import android.app.Activity;
import android.os.Message;

/**
 * 表示组成一个Activity功能的一个部分。
 */
public class ActivityModule {
    /* package */ static final ThreadLocal<Object> threadState = new ThreadLocal<>();

    protected Activity activity;
    protected UnityCallback helper;

    private ModuleManager owner;

    /**
     * startId is inclusive and endId exclusive: a module attached with 10 and 20 claims handles 10
     * through 19.
     */
    private int startId;
    private int endId;

    /**
     * 返回handle是否在[startId, endId)范围内
     */
    final boolean inRange(int handle) {
        return startId <= handle && handle < endId;
    }

    /* package */ final void attach(ModuleManager owner, int startId, int endId) {
        this.activity = owner.activity;
        this.helper = owner.helper;
        this.owner = owner;
        this.startId = startId;
        this.endId = endId;
        // onAttach runs after every field is set, so overrides can use activity, helper and the
        // range.
        onAttach();
    }

    /* package */ final void detach() {
        onDetach();
        activity = null;
        owner = null;
    }

    /**
     * 在attach之后调用，用作初始化
     */
    protected void onAttach() {
    }

    /**
     * 在detach之前调用，用作销毁
     */
    protected void onDetach() {
    }

    /**
     * Every message gets false unless a subclass overrides this.
     */
    public boolean handleMessage(Activity activity, Message msg) {
        return false;
    }
}
