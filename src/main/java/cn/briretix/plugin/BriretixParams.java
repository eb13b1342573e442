/*
 * Holds upgrade-check settings as public fields that also have getters and setters, so callers may
 * use either form. Nothing in the class checks or links the values. token starts with a fixed
 * default string until setToken replaces it, and useOemList has no accessor and starts false.
 */
package cn.briretix.plugin;

public class BriretixParams {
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
   * Unlike the other String fields, which stay null until set, this one is non-null from
   * construction.
   */
  public String token = "BRIRETIX_MAGIC_TOKEN_MATMATMATMATHELLO";

  public String env;

  public String getAppversion() {
    return appversion;
  }

  public String getEnv() {
    return env;
  }

  /**
   * A plain int with no range check, so it reads 0 until set.
   */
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

  public void setEnv(String env) {
    this.env = env;
  }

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

  public boolean useOemList;
}
