// Stand-in for Qiniu's upload zone (Qiniu SDK, not served): names the host uploads go to. The
// system property qiniu.up.host points it at another host (the tests' server replacement).
package com.qiniu.android.common;

public class FixedZone {
    public static final FixedZone zone2 = new FixedZone("https://up-z2.qiniup.com");

    private final String upHost;

    public FixedZone(String upHost) {
        this.upHost = upHost;
    }

    public String getUpHost() {
        return System.getProperty("qiniu.up.host", upHost);
    }
}
