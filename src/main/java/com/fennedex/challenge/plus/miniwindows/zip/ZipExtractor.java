/*
 * Downloads the body at a URL into zipFile, with a 15 s connect timeout and a 30 s read timeout.
 * It only creates dir and writes the file; unpacking is left to UnzipTask. Failures surface as
 * IOException, and the connection is disconnected in every case.
 */
package com.fennedex.challenge.plus.miniwindows.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载资源压缩包到本地文件（解压由 UnzipTask 完成）。
 */
public class ZipExtractor {

    public static void extract(String downloadUrl, File zipFile, File dir) throws IOException {
        dir.mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            // Only 200 is accepted, so any other status, including other 2xx codes, throws with
            // the status and the URL.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("download failed: " + connection.getResponseCode() + " " + downloadUrl);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zipFile)) {
                UnzipTask.copy(in, out);
            }
        } finally {
            connection.disconnect();
        }
    }
}
