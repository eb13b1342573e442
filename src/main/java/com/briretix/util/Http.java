/*
 * Keeps one lazily built OkHttp client, with 30s connect and 60s read timeouts, for every request.
 * getDataFromUrl reads a body as text. download and downloadWithProgress both use one private save
 * that streams the body into a file. downloadWithProgress reports percentages, then exactly one of
 * success or error.
 */
package com.briretix.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking HTTP GETs: call them off the main thread.
 */
public class Http {

    public interface DownloadProgress {
        /** Percent of the body written so far (0-100; 0 while the length is unknown). */
        void progress(int progress);

        void error();

        void success();
    }

    private static OkHttpClient client;

    /**
     * Synchronized so that concurrent first calls build only one client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** The body as text, or "" when the request fails. */
    public static String getDataFromUrl(String url) {
        try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body also gives "", so an empty result covers both a
            // failure and an empty body.
            return response.isSuccessful() && body != null ? body.string() : "";
        } catch (Exception e) {
            // Catches any exception, including a malformed URL or a network error.
            return "";
        }
    }

    /** Saves url's body at path; false when it fails. */
    public static boolean download(String url, String path) {
        return save(url, path, null);
    }

    public static void downloadWithProgress(String url, String path, DownloadProgress progress) {
        if (save(url, path, progress)) {
            progress.success();
        } else {
            progress.error();
        }
    }

    private static boolean save(String url, String path, DownloadProgress progress) {
        try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            // This is -1 when the server sends no length, and progress then stays at 0.
            long total = body.contentLength();
            File file = new File(path);
            // Creates any missing parent folders; a bare file name has no parent.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long written = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    if (progress != null) {
                        // The percentage comes from the bytes written; e.g. 4096 of 16384 gives
                        // 25. The product is computed in long, so large files don't overflow.
                        progress.progress(total > 0 ? (int) (written * 100 / total) : 0);
                    }
                }
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }
}
