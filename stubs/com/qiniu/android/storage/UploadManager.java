// Stand-in for Qiniu's UploadManager (cloud upload SDK, not served): a form upload (token, key,
// file) with OkHttp to the zone's upload host; the host's JSON answer goes to the handler.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class UploadManager {
    private final Configuration configuration;
    private final OkHttpClient client;

    public UploadManager(Configuration configuration) {
        this.configuration = configuration;
        client = new OkHttpClient.Builder()
                .connectTimeout(configuration.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(configuration.responseTimeout, TimeUnit.SECONDS)
                .build();
    }

    public void put(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
            handler.complete(key, new ResponseInfo(-2, "cancelled by user"), null);
            return;
        }
        String mimeType = options == null || options.mimeType == null ? "application/octet-stream" : options.mimeType;
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token == null ? "" : token)
                .addFormDataPart("key", key)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get(mimeType)))
                .build();
        Request request = new Request.Builder().url(configuration.zone.getUpHost() + "/").post(body).build();
        // This blocks the calling thread and runs the handler on it, unlike the Qiniu SDK, whose
        // put returns at once and calls back later.
        try (Response response = client.newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                handler.complete(key, new ResponseInfo(response.code(), text), null);
                return;
            }
            // Progress comes only once, as 1.0 after success, where the SDK reports it while bytes
            // go out.
            if (options != null && options.progressHandler != null) {
                options.progressHandler.progress(key, 1.0);
            }
            handler.complete(key, new ResponseInfo(200, null), new JSONObject(text));
        } catch (Exception e) {
            handler.complete(key, new ResponseInfo(-1, String.valueOf(e.getMessage())), null);
        }
    }
}
