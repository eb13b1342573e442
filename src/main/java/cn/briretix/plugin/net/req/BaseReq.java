package cn.briretix.plugin.net.req;

/**
 * The base of the plugin's request parameters.
 */
public class BaseReq {
}
