// Stand-in for the account SDK's access token callback.
package com.cs.account;

public interface AccessTokenCallback {
    void onSuccess(String token);

    void onFailure(int code, String message);
}
