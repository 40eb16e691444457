/*
 * Checked exception that carries a PurchaseResult and takes its message from that result. The
 * constructors that take an int and a message first wrap them in a new PurchaseResult, then
 * delegate.
 */
package com.fennedex.challenge.plus.wordbank;

public class BillingException extends Exception {
    private PurchaseResult mResult;

    public BillingException(PurchaseResult result) {
        this(result, null);
    }

    public BillingException(int response, String message) {
        this(new PurchaseResult(response, message));
    }

    public BillingException(PurchaseResult result, Exception cause) {
        super(result.getMessage(), cause);
        mResult = result;
    }

    public BillingException(int response, String message, Exception cause) {
        this(new PurchaseResult(response, message), cause);
    }

    public PurchaseResult getResult() {
        return mResult;
    }
}
