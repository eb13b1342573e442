/*
 * Gson target for config replies; success means code 0 plus non-null obj.
 */
package cn.briretix.yxt.logger.remote;

public class ResponseConfig {
    public int code;
    public String msg;
    public Config obj;
}
