/*
 * Static helpers for the overlay windows. They build WindowManager layout parameters sized from
 * the screen, unpack a resource package into a private folder, delete folders recursively, read a
 * text file into one string and convert dp to pixels. prepareMiniWindowRes is the package
 * pipeline: it clears the resource folder, extracts into a temp zip and starts UnzipTask, and
 * deletes the temp zip whether or not a step threw. Exceptions raised along the way reach the
 * caller through onUnzipError.
 */
package com.fennedex.challenge.plus.miniwindows;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;

import com.fennedex.challenge.plus.miniwindows.zip.MiniWindowDirs;
import com.fennedex.challenge.plus.miniwindows.zip.UnzipCallback;
import com.fennedex.challenge.plus.miniwindows.zip.UnzipTask;
import com.fennedex.challenge.plus.miniwindows.zip.ZipExtractor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * 间接广告小窗口小工具。主要提供一个方法：prepareMiniWindowRes()。主用来将压缩包转换成图片和文字存储到本地供小窗口使用。
 */

public class MiniWindowUtils {
    /**
     * The body is empty, so every message passed here is dropped, though callers still build their
     * strings.
     */
    public static void log(String string) {
    }

    /**
     * Each value selects one height fraction in createLayoutParams.
     */
    public static enum WindowType{
        WINDOW_TYPE_GAME,
        WINDOW_TYPE_GAME_2,
        WINDOW_TYPE_NOTIFICATION
    }

    /**
     * 创建默认的windowLayoutParas的方法。 注意：坐标、大小、动画效果需要响应后更改。
     *
     * @param context context
     * @return 返回LayoutParams
     */
    public static WindowManager.LayoutParams createLayoutParams(Context context, WindowType type) {

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Android O and later accept only TYPE_APPLICATION_OVERLAY for app overlays. API 25 gets
        // TYPE_PHONE, and older versions get TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        // NOT_FOCUSABLE keeps key input with the window underneath, and NOT_TOUCH_MODAL lets
        // touches outside the overlay reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;

        // 小窗口的位置参数
        layoutParams.x = (int) (metrics.heightPixels * 0.0f);
        layoutParams.y = (int) (metrics.heightPixels * 0.036458332f);

        layoutParams.gravity = Gravity.TOP;
        // The window spans the full screen width.
        layoutParams.width = metrics.widthPixels; // 根据图片资源动态修改这里。
        switch (type) {
            case WINDOW_TYPE_GAME: layoutParams.height = (int) (metrics.heightPixels * 0.47135416f); break;
            case WINDOW_TYPE_GAME_2: layoutParams.height = (int) (metrics.heightPixels * 0.44791666f); break;
            case WINDOW_TYPE_NOTIFICATION: layoutParams.height = (int) (metrics.heightPixels * 0.33385417f); break;
        }

        return layoutParams;
    }

    /**
     * 删除文件夹, 无论文件夹中含有文件还是子文件夹
     *
     * @param dir 要删除的文件夹
     */
    public static void deleteDir(File dir) {
        log("deleteDirWihtFile, dir = " + dir);
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;

        // Contents go first because File.delete fails on a directory that is not empty.
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDir(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    /**
     * 准备好小窗口的资源。解压需要消耗时间，应当回调监听。
     * 具体而言，本方法的作用是；获取资源压缩包并解压到私有文件夹中，异常情况（比如资源文件被损坏等）在此捕获。
     *
     * @param downloadUrl   压缩包文件的url
     * @param unzipCallback 解压回调
     */
    public static void prepareMiniWindowRes(Context context, final String downloadUrl, UnzipCallback unzipCallback) {
        File tmpDir = MiniWindowDirs.getDir(context, "tmp");
        final File tmpZipFile = new File(tmpDir.getPath() + "/temp.zip");
        final File rawDir = MiniWindowDirs.getDir(context, "mini_window_res");

        try {
            // 每次都先清空旧的资源目录
            deleteDir(rawDir);
            // Old resources are deleted before extraction, so if this or a later step throws, the
            // resource folder no longer holds the previous package.
            ZipExtractor.extract(downloadUrl, tmpZipFile, tmpDir);
            unzipFile(tmpZipFile, rawDir, unzipCallback);
        } catch (Exception e) {
            e.printStackTrace();
            // A null callback is allowed; the error is then only printed.
            if (unzipCallback != null) {
                unzipCallback.onUnzipError(e.toString());
            }
        } finally {
            // Runs on success and on failure, so the temp zip is removed whether or not a step
            // threw.
            tmpZipFile.delete();
        }
    }

    /**
     * 解压文件到指定目录
     *
     * @param zipFile       待解压文件
     * @param unzipPath     解压目标路径
     * @param unzipCallback 解压完成回调
     */
    public static void unzipFile(File zipFile, File unzipPath, UnzipCallback unzipCallback) {
        // A separator is appended so the task receives the target as a folder path ending in a
        // separator.
        UnzipTask unzipTask = new UnzipTask(zipFile.getPath(), unzipPath.getPath() + File.separator);
        unzipTask.execute(unzipCallback);
    }

    /**
     * 读取文本文件的全部内容。
     *
     * @param textFileDirPath 文件路径
     * @return 文件字符串
     */
    public static String readFileToString(String textFileDirPath) {
        // Lines are joined with no separator, so "a\nb" becomes "ab". Any exception clears what
        // was read, so a failed read returns an empty string; the result is also trimmed.
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(
                            new FileInputStream(textFileDirPath)
                    )
            )) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            stringBuilder.delete(0, stringBuilder.length());
        }
        return stringBuilder.toString().trim();
    }

    /**
     * dp和像素转换
     *
     * @param dpValue dp值
     * @return dp对应的像素
     */
    public static int dpToPx(Context context, float dpValue) {
        // The result is truncated toward zero: at density 2.0, both 8 dp and 8.3 dp give 16 px.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics()
        );
    }
}
