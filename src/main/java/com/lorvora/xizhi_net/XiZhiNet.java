package com.lorvora.xizhi_net;

import android.app.Application;

/**
 * Network settings of the xizhi modules: the server's base URL, the app version and device type
 * given at init, and the session token every request carries.
 */
public class XiZhiNet {

    private static final XiZhiNet INSTANCE = new XiZhiNet();

    private Application mApplication;
    private String mBaseUrl;
    private String mAppVersion;
    private String mDeviceType;
    private volatile String mToken;

    public static XiZhiNet getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String baseUrl, String appVersion, String deviceType) {
        mApplication = application;
        mBaseUrl = baseUrl;
        mAppVersion = appVersion;
        mDeviceType = deviceType;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }
}
