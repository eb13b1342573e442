// Stand-in for Aliyun's VOD upload SDK (com.aliyun.video.android:upload, not served): uploads each
// file with OkHttp to the storage address its upload was given (Base64 JSON: Endpoint, Bucket,
// FileName; the auth: AccessKeyId, SecurityToken), on a worker thread, and tells the callback.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class VODUploadClientImpl implements VODUploadClient {
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;
    private UploadFileInfo current;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath, vodInfo));
    }

    @Override
    public void start() {
        List<UploadFileInfo> queued = new ArrayList<>(files);
        files.clear();
        new Thread(() -> {
            for (UploadFileInfo file : queued) {
                callback.onUploadStarted(file);
                put(file);
            }
        }).start();
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo uploadFileInfo, String uploadAuth, String uploadAddress) {
        uploadFileInfo.uploadAuth = uploadAuth;
        uploadFileInfo.uploadAddress = uploadAddress;
    }

    /** Uploads the file whose auth expired again, with the new auth. */
    @Override
    public void resumeWithAuth(String uploadAuth) {
        UploadFileInfo file = current;
        if (file != null) {
            file.uploadAuth = uploadAuth;
            new Thread(() -> put(file)).start();
        }
    }

    private void put(UploadFileInfo file) {
        current = file;
        try {
            JSONObject address = decode(file.uploadAddress);
            JSONObject auth = decode(file.uploadAuth);
            File video = new File(file.getFilePath());
            // The header carries only the AccessKeyId, with no signature, and the whole file goes
            // in one PUT; OSS itself expects each request to be signed with the key secret.
            Request request = new Request.Builder()
                    .url(address.getString("Endpoint").replaceAll("/+$", "") + "/" + address.getString("Bucket") + "/"
                            + address.getString("FileName"))
                    .header("Authorization", "OSS " + auth.getString("AccessKeyId"))
                    .header("x-oss-security-token", auth.getString("SecurityToken"))
                    .put(RequestBody.create(video, MediaType.get("video/mp4")))
                    .build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (response.isSuccessful()) {
                    // Progress is reported only once, at full size, after the upload has ended;
                    // Aliyun's SDK reports it while the bytes go up.
                    callback.onUploadProgress(file, video.length(), video.length());
                    callback.onUploadSucceed(file);
                } else if (response.code() == 403) {
                    callback.onUploadTokenExpired();
                } else {
                    callback.onUploadFailed(file, String.valueOf(response.code()), response.message());
                }
            }
        } catch (Exception e) {
            callback.onUploadFailed(file, "UploadFailed", String.valueOf(e));
        }
    }

    private static JSONObject decode(String base64Json) throws Exception {
        return new JSONObject(new String(Base64.decode(base64Json, Base64.DEFAULT), StandardCharsets.UTF_8));
    }
}
