/*
 * Remote.getConfig passes a non-null Config only when it succeeds.
 */
package cn.briretix.yxt.logger.remote;

public interface PRemoteConfigCallback {
    void completionHandler(Boolean success, String message, Config result);
}
