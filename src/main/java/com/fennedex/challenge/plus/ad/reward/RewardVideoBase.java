/*
 * Provider contract, plus a shared in-flight load flag and retry counter.
 */
package com.fennedex.challenge.plus.ad.reward;

public abstract class RewardVideoBase {

    boolean loading = false;
    abstract boolean isReady();
    abstract void show();
    abstract void load();

    int retryCount = 0;
}
