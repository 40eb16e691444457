// Stand-in for the account SDK's register callback.
package com.cs.account.api.callback;

public interface RegisterCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
