/*
 * Builds query-string URLs for the app's web pages by chaining appenders onto one mutable string.
 * A chain must start with baseUrl() or localUrl(), which assign url from the account's server
 * address, token and theme. Every other method only concatenates "&name=value" and returns this,
 * so it relies on one of those two having run first. toString() returns the finished string, and
 * the static helpers each run a fixed chain for one page, reading the server URL, token and user
 * id from AccountManager.INSTANCE at call time.
 */
package cn.briretix.yxt;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SingleUrlGetter {

    private static final String RHOST = "https://www.vendor.example/static/yxt/";
    private static final String OEM = "vendor";
    private static final int THEME = 1;

    /**
     * Holds the URL under construction. It is null until baseUrl() or localUrl() assigns it, and
     * each appender mutates it in place, so one builder instance serves a single chain.
     */
    String url;

    public static SingleUrlGetter Builder() {
        return new SingleUrlGetter();
    }

    public SingleUrlGetter baseUrl() {
        try {
            url = String.format("%s?dhost=%s&oemName=%s&color=%d", RHOST, URLEncoder.encode(getBaseUrl(), "utf-8"), OEM, THEME);
        } catch (UnsupportedEncodingException e) {
        }
        // The token parameter is added only when a token exists, and its value is the encoded form
        // of the token.
        if(AccountManager.INSTANCE.getToken() != null) {
            url += String.format("&token=%s", AccountManager.INSTANCE.getEncodedToken());
        }
        return this;
    }

    public SingleUrlGetter androidPad() {
        url += "&isAndroidPad=true";
        return this;
    }

    public SingleUrlGetter appType(String appType) {
        url += String.format("&appType=%s", appType);
        return this;
    }

    public SingleUrlGetter androidVersion(String version) {
        url += String.format("&androidVersion=%s", version);
        return this;
    }

    public SingleUrlGetter userType(String userType) {
        url += String.format("&userType=%s", userType);
        return this;
    }

    public SingleUrlGetter userId(int userId) {
        url += String.format("&userid=%d", userId);
        return this;
    }

    public SingleUrlGetter theme() {
        url += String.format("&color=%d", THEME);
        return this;
    }

    public SingleUrlGetter singlePage() {
        url += String.format("&singlepage=true");
        return this;
    }

    public SingleUrlGetter liveClassInfo(String string) {
        url += String.format("&liveClassInfo=%s", string);
        return this;
    }

    public SingleUrlGetter withoutC(int withoutC) {
        url += String.format("&withoutC=%d", withoutC);
        return this;
    }

    public SingleUrlGetter header() {
        url += String.format("&header=true");
        return this;
    }

    public SingleUrlGetter shortName() {
        url += String.format("&shortName=%s", OEM);
        return this;
    }

    public SingleUrlGetter productId(String productId) {
        url += String.format("&productId=%s", productId);
        return this;
    }

    public SingleUrlGetter isPhone(){
        url += "&isPhone=true";
        return this;
    }

    public SingleUrlGetter addKeyValue(String key, String value) {
        // Key and value are inserted as given, without URL encoding.
        url += String.format("&%s=%s", key, value);
        return this;
    }

    public SingleUrlGetter hasNavigationBack() {
        url += "&hasNavigateBack=1";
        return this;
    }

    public SingleUrlGetter localUrl() {
        try {
            // Points at a page bundled in the app's assets rather than the remote host, and passes
            // the remote host as rhost. When there is no token, token= is left empty, so unlike
            // baseUrl() this parameter is always present.
            url = String.format("file:///android_asset/new_zy.html?token=%s&dhost=%s&rhost=%s&color=%d",
                    TextUtils.isEmpty(AccountManager.INSTANCE.getToken()) ? "" : AccountManager.INSTANCE.getEncodedToken(),
                    URLEncoder.encode(getBaseUrl(), "utf-8"),
                    URLEncoder.encode(RHOST, "utf-8"),
                    THEME);
        } catch (UnsupportedEncodingException e) {
        }
        return this;
    }

    public static String getBaseUrl() {
        return AccountManager.INSTANCE.getServerUrl();
    }

    public static String getVersion() {
        // Fixed version string that the chains below send as androidVersion.
        return "5.00.000";
    }

    @Override
    public String toString() {
        return url;
    }

    public static String getZy() {
        // Yields RHOST?dhost=<encoded
        // server>&oemName=vendor&color=1[&token=...]&isAndroidPad=true&appType=nhomework. The
        // other remote helpers differ only in appType and their extra flags.
        return Builder().baseUrl().androidPad().appType("nhomework").toString();
    }

    public static String getHome() {
        return Builder().baseUrl().androidPad().appType("home").toString();
    }

    public static String getTutor() {
        return Builder().baseUrl().androidPad().appType("newqa").toString();
    }

    public static String getMini() {
        return Builder().baseUrl().androidPad().appType("miniLesson").toString();
    }

    public static String getData() {
        return Builder().baseUrl().androidPad().appType("teachingresearch").androidVersion(getVersion()).toString();
    }

    public static String getZyj() {
        return Builder().baseUrl().androidPad().appType("teachingresearch").toString();
    }

    public static String getUser() {
        return Builder().baseUrl().androidPad().appType("userinfo").androidVersion(getVersion()).toString();
    }

    public static String getZiliao() {
        return Builder().baseUrl().singlePage().androidPad().appType("resources").androidVersion(getVersion()).toString();
    }

    public static String getMsg() {
        return Builder().baseUrl().androidPad().appType("messagecontent").toString();
    }

    public static String getLiveclass() {
        // Appender order only changes the order of parameters in the string. Here appType comes
        // last, after the fixed userType "t" and the current user id.
        return Builder().baseUrl().androidPad().androidVersion(getVersion()).userType("t")
                .userId(AccountManager.INSTANCE.getUserId()).appType("liveclass").toString();
    }

    public static String checkHomeworkUrl(String userType) {
        // Unlike the other remote pages, this one adds no isAndroidPad flag, and the caller
        // chooses userType.
        return Builder().baseUrl().appType("ocranalysis").userType(userType)
                .userId(AccountManager.INSTANCE.getUserId()).androidVersion(getVersion()).toString();
    }

    // 作业、作业本
    public static String zyFragmentNew(String userType) {
        // Loads new_zy.html from the assets with appType=nhomework plus the user id, the caller's
        // userType and the version.
        return Builder().localUrl()
                .appType("nhomework")
                .userId(AccountManager.INSTANCE.getUserId())
                .userType(userType)
                .androidVersion(getVersion())
                .toString();
    }

    // 我的课程
    public static String courseFragment() {
        return Builder().localUrl()
                .appType("mycourse")
                .userId(AccountManager.INSTANCE.getUserId())
                .androidVersion(getVersion())
                .androidPad()
                .toString();
    }

    // 直播、点播h5播放内容网页
    public static String playerUrl() {
        // On top of the local base, the player page adds withoutC=1 and header=true.
        return Builder().localUrl()
                .userId(AccountManager.INSTANCE.getUserId())
                .withoutC(1)
                .appType("player")
                .header()
                .androidVersion(getVersion())
                .toString();
    }

    // 录音机
    public static String recorderUrl(String userType) {
        return Builder().localUrl()
                .appType("nativeRecorder")
                .userId(AccountManager.INSTANCE.getUserId())
                .userType(userType)
                .androidVersion(getVersion())
                .toString();
    }

    // 首页
    public static String homeFragmentS() {
        // Builds the same string as getHome().
        return Builder().baseUrl().androidPad().appType("home").toString();
    }

}
