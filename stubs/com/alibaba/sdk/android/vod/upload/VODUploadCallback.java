// Stand-in for Aliyun's VOD upload SDK (not served): the events of an upload.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

public abstract class VODUploadCallback {
    /** The file is about to go up: set its upload auth and address now. */
    public abstract void onUploadStarted(UploadFileInfo uploadFileInfo);

    public abstract void onUploadSucceed(UploadFileInfo uploadFileInfo);

    public abstract void onUploadFailed(UploadFileInfo uploadFileInfo, String code, String message);

    public abstract void onUploadProgress(UploadFileInfo uploadFileInfo, long uploadedSize, long totalSize);

    /** The upload auth expired: go on with resumeWithAuth. */
    public abstract void onUploadTokenExpired();

    public abstract void onUploadRetry(String code, String message);

    public abstract void onUploadRetryResume();
}
