/*
 * Remote.uploadZipLog reports its outcome here, always with a null result.
 */
package cn.briretix.yxt.logger.remote;

public interface PRemoteUploadCallback {
    void completionHandler(Boolean success, String message, Object result);
}
