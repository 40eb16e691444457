/*
 * Logs each new push token passed to handleNewToken; nothing else is done with it.
 */
package com.fennedex.challenge.plus;

import com.base.firebasesdk.util.LogUtils;
import com.base.firebasesdk.firebase.FirebaseSdkInstanceIdService;

public class FireBaseInstanceIdService extends FirebaseSdkInstanceIdService {
    @Override
    public void handleNewToken(String token) {
        LogUtils.log("刷新的token:" + token);
    }
}
