/*
 * Wraps a billing response code with a message that always carries the code, and counts only code
 * 0 as success.
 */
package com.fennedex.challenge.plus.wordbank;

/** The response code of a billing operation (0 is OK) with its message. */
public class PurchaseResult {
    private final int mResponse;
    private final String mMessage;

    public PurchaseResult(int response, String message) {
        mResponse = response;
        // A null or blank message gives "response 3" for code 3; the message "Busy" with code 3
        // gives "Busy (response: 3)".
        mMessage = message == null || message.trim().length() == 0
                ? "response " + response : message + " (response: " + response + ")";
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "PurchaseResult: " + getMessage();
    }
}
