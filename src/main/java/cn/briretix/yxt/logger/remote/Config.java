/*
 * Plain fields that Gson fills from the obj of ResponseConfig.
 */
package cn.briretix.yxt.logger.remote;

public class Config {//日志相关配置
    public int uploadLevel;
    public int logLevel;
    public long expire;
}
