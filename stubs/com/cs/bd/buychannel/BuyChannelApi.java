// Stand-in for the buy channel SDK (com.cs.bd.buychannel): the channel and user type come from the run's
// settings (-Dbuychannel=..., -Dbuychannel.usertype=...; default organic "200", type 0; an old user without
// the SDK keeps its old channel). Once init has settled the channel, protocol 19 is uploaded and every
// listener hears it, including those registered later.
package com.cs.bd.buychannel;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cs.bd.buychannel.a.c.a_2;

import java.util.ArrayList;
import java.util.List;

public class BuyChannelApi {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<g> listeners = new ArrayList<>();
    private static a_2 bean;

    public static void preInit(boolean allowed, Context context) {
    }

    public static void init(Application app, final BuySdkInitParams params) {
        synchronized (listeners) {
            listeners.clear();
            bean = null;
        }
        String fallback = params.oldUserWithoutSdk && params.oldBuyChannel != null ? params.oldBuyChannel : params.channel;
        final String channel = System.getProperty("buychannel", fallback);
        final Integer userType = Integer.getInteger("buychannel.usertype", 0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    bean = new a_2(channel, userType, true);
                }
                params.protocal19Handler.uploadProtocal19();
                for (g listener : listeners()) {
                    listener.a(channel);
                }
            }
        });
    }

    public static void registerBuyChannelListener(Context context, final g listener) {
        synchronized (listeners) {
            listeners.add(listener);
            if (bean == null) {
                return;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(bean.f());
            }
        });
    }

    public static a_2 getBuyChannelBean(Context context) {
        synchronized (listeners) {
            return bean != null ? bean : new a_2("200", 0, false);
        }
    }

    private static List<g> listeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }
}
