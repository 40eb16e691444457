/*
 * Called once fetchCredits has saved fresh cash and point values.
 */
package com.fennedex.challenge.plus.luckydog;

public interface LuckyDogCallback {

    void onComplete();
}
