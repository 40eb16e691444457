/*
 * Returns files/<name> in app-private storage, creating it and any missing parents; an existing
 * folder is returned unchanged.
 */
package com.fennedex.challenge.plus.miniwindows.zip;

import android.content.Context;

import java.io.File;

/**
 * 小窗口资源的私有文件夹（files/&lt;name&gt;），不存在时创建。
 */
public class MiniWindowDirs {
    public static File getDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }
}
