// Stand-in for the CS commerce image library's AsyncImageLoader: the scale config and result callback types.
package com.cs.bd.commerce.util.imagemanager;

import android.graphics.Bitmap;

public class AsyncImageLoader {

    public static class ImageScaleConfig {
        final int mWidth;
        final int mHeight;
        final boolean mKeepRatio;

        public ImageScaleConfig(int width, int height, boolean keepRatio) {
            mWidth = width;
            mHeight = height;
            mKeepRatio = keepRatio;
        }
    }

    public static class SimpleImageLoadResultCallBack {
        public void imageLoadSuccess(String imgUrl, Bitmap bitmap, String params) {
        }
    }
}
