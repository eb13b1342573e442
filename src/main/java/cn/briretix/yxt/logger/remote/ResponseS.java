/*
 * Gson target for upload replies; Remote treats code 0 as success.
 */
package cn.briretix.yxt.logger.remote;

public class ResponseS {
  public int code;
  public String msg;
}
