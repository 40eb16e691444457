// Stand-in for the account SDK (com.cs.account): registers this device once and hands out access
// tokens for the registered account.
package com.cs.account;

import android.content.Context;

import com.cs.account.api.callback.RegisterCallback;

import java.util.UUID;

public class AccountManager {
    private static Context context;
    private static String accountId;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setDebug(boolean debug) {
    }

    public static void setTestEnvironment(boolean test) {
    }

    public static void register(RegisterCallback callback) {
        if (context == null) {
            callback.onFailure(-1, "not initialised");
            return;
        }
        if (accountId == null) {
            accountId = UUID.randomUUID().toString();
        }
        callback.onSuccess();
    }

    public static void requestAccessToken(AccessTokenCallback callback) {
        if (accountId == null) {
            callback.onFailure(-2, "not registered");
        } else {
            callback.onSuccess(accountId + "." + UUID.randomUUID());
        }
    }
}
