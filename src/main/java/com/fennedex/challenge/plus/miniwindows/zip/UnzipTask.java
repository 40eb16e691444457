/*
 * Extracts a zip archive into a target folder synchronously and reports progress through an
 * optional UnzipCallback. Each entry's canonical path must lie below the canonical target. If an
 * entry does not, extraction stops with an error, and the files already written stay in place. The
 * copy helper also serves ZipExtractor's downloads.
 */
package com.fennedex.challenge.plus.miniwindows.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 把压缩包解压到目标文件夹。在调用者的线程里执行，结束前压缩包不会被删除；
 * 每个条目都必须落在目标文件夹之内。
 */
public class UnzipTask {
    private final String zipPath;
    private final String targetPath;

    public UnzipTask(String zipPath, String targetPath) {
        this.zipPath = zipPath;
        this.targetPath = targetPath;
    }

    public void execute(UnzipCallback callback) {
        if (callback != null) {
            callback.onUnzipStart();
        }
        try {
            // Canonical form resolves ".." and symbolic links, so the prefix check below compares
            // real paths.
            File target = new File(targetPath).getCanonicalFile();
            target.mkdirs();
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    File file = new File(target, entry.getName()).getCanonicalFile();
                    // The separator is appended so that a sibling folder does not match. For
                    // example, with target /f/res, the entry "../res2/a" resolves to /f/res2/a,
                    // which does not start with "/f/res/". An entry that resolves to the target
                    // itself also fails.
                    if (!file.getPath().startsWith(target.getPath() + File.separator)) {
                        throw new IOException("entry outside target: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    file.getParentFile().mkdirs();
                    // Reading from the zip stream stops at the end of the current entry, so each
                    // file receives only its own bytes.
                    try (OutputStream out = new FileOutputStream(file)) {
                        copy(zip, out);
                    }
                }
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onUnzipError(e.toString());
            }
            // On any IOException, only onUnzipError runs; onUnzipFinish is skipped.
            return;
        }
        if (callback != null) {
            callback.onUnzipFinish();
        }
    }

    /**
     * Copies until read returns a non-positive count. Neither stream is closed here; the caller
     * owns both.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
