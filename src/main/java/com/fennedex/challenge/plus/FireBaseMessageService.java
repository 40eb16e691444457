/*
 * Receives push callbacks from the Firebase SDK base service and only logs them. Both full
 * messages and data-only payloads are written to the log unchanged.
 */
package com.fennedex.challenge.plus;

import com.base.firebasesdk.util.LogUtils;
import com.base.firebasesdk.firebase.FirebaseSdkMessagingService;
import com.base.firebasesdk.message.PushMessage;

import java.util.Map;

public class FireBaseMessageService extends FirebaseSdkMessagingService {

    @Override
    public void handleMessage(PushMessage message) {
        LogUtils.log("回调成功" + message);

    }

    @Override
    public void handleMessageData(Map<String, String> data) {
        LogUtils.log("回调成功" + data);

    }
}
