// Stands in for the Google ads library's executor factory (util.concurrent.zzd): runs each task on the calling thread.
package com.google.android.gms.ads.nonagon.util.concurrent;

import com.google.android.gms.internal.ads.zzbdm;

import java.util.concurrent.Executor;

public final class zzd implements zzbdm<Executor> {
    private static final zzd INSTANCE = new zzd();

    public static zzd zzacm() {
        return INSTANCE;
    }

    @Override
    public Executor get() {
        return Runnable::run;
    }
}
