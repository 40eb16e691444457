/*
 * Checks that MiniWindowUtils.unzipFile refuses a zip entry whose name climbs out of the target
 * folder. The callback must see a start and then an error. No file may appear next to the folder,
 * and the folder itself must still exist afterwards.
 */
package com.fennedex.challenge.plus.miniwindows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fennedex.challenge.plus.miniwindows.zip.MiniWindowDirs;
import com.fennedex.challenge.plus.miniwindows.zip.UnzipCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiniWindowUtilsTest {

    @Test
    public void unzipRefusesAnEntryOutsideTheResourceFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File zip = new File(context.getCacheDir(), "evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry name "../evil.txt" resolves to the parent of the resource folder, so
            // extracting it as written would place evil.txt beside the folder instead of inside
            // it.
            out.putNextEntry(new ZipEntry("../evil.txt"));
            out.write("x".getBytes());
        }
        final StringBuilder events = new StringBuilder();
        File res = MiniWindowDirs.getDir(context, "mini_window_res");
        MiniWindowUtils.unzipFile(zip, res, new UnzipCallback() {
            public void onUnzipStart() { events.append("start "); }
            public void onUnzipFinish() { events.append("finish"); }
            public void onUnzipError(String error) { events.append("error"); }
        });

        // The expected string holds no "finish": the error ends the run, and onUnzipFinish must
        // not be called after onUnzipError.
        assertEquals("start error", events.toString());
        assertFalse(new File(res.getParentFile(), "evil.txt").exists());
        assertTrue(res.isDirectory());
    }
}
