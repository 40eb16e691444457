// Stand-in for the CS commerce image library's AsyncImageManager: fetches the image over HTTP on a
// background thread, scales it to the config and hands it to the callback on the main thread.
package com.cs.bd.commerce.util.imagemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageManager {
    private static AsyncImageManager sInstance;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized AsyncImageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AsyncImageManager();
        }
        return sInstance;
    }

    public void loadImage(final String group, final String url, final AsyncImageLoader.ImageScaleConfig config,
                          Object operator, final AsyncImageLoader.SimpleImageLoadResultCallBack callBack) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        return;
                    }
                    if (config != null) {
                        float sx = config.mWidth / (float) bitmap.getWidth();
                        float sy = config.mHeight / (float) bitmap.getHeight();
                        if (config.mKeepRatio) {
                            sx = sy = Math.min(sx, sy);
                        }
                        bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * sx)),
                                Math.max(1, Math.round(bitmap.getHeight() * sy)), true);
                    }
                    final Bitmap result = bitmap;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.imageLoadSuccess(url, result, group);
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.w("AsyncImageManager", "load failed: " + url, e);
                }
            }
        });
    }
}
