/*
 * Carries the upgrade request values as public fields with getters and setters, added on top of
 * what BaseReq supplies. forceUpdate is an int, so it reads 0 until set.
 */
package cn.briretix.plugin.net.req;

/**
 * Same upgrade fields as BriretixParams, without env and useOemList. Nothing here copies values
 * between the two.
 */
public class UpgradeReq extends BaseReq{
    /**
     * 最小版本
     */
    public String minversion;
    /**
     * 是否强制下载
     */
    public int forceUpdate;
    /**
     * 版本信息
     */
    public String appversion;

    public String tip;

    public String shortName;

    /**
     * Starts at the same fixed default string as BriretixParams.token, while the other String
     * fields here start null.
     */
    public String token = "BRIRETIX_MAGIC_TOKEN_MATMATMATMATHELLO";

    public String getAppversion() {
        return appversion;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getMinversion() {
        return minversion;
    }

    public String getShortName() {
        return shortName;
    }

    public String getTip() {
        return tip;
    }

    public String getToken() {
        return token;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    /**
     * Any int is accepted and stored unchanged.
     */
    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setMinversion(String minversion) {
        this.minversion = minversion;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
