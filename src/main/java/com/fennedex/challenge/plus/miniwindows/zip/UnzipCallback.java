/*
 * UnzipTask calls start first, then either finish or error, on the caller's thread.
 */
package com.fennedex.challenge.plus.miniwindows.zip;

/**
 * 解压过程回调
 */
public interface UnzipCallback {
    void onUnzipStart();

    void onUnzipFinish();

    void onUnzipError(String error);
}
