/*
 * Maps a stored image path to a download URL: null or empty gives null, values starting with
 * "http" pass through unchanged, and others are appended to the download host.
 */
package cn.briretix.yxt;

public class GetAvator {
    private final static String DOWNLOAD_BRIRETIX = "https://download.vendor.example";

    public static String getRealImgUrl(String str) {
        String area = "";
        if (str == null || str.equals("")) {
            return null;
        }
        if(str.startsWith("http")) {
            return str;
        }

        String ip = AccountManager.INSTANCE.getHost();
        if (ip.contains("dev")) {
            area = "/dev-vendor";
        } else if (ip.contains("test")) {
            area = "/test-vendor";
        }
        // Paths starting with "default" skip the area segment, so on a dev host "a.png" gives
        // ".../vendor/dev-vendor/a.png" but "default.png" gives ".../vendor/default.png".
        if(str.startsWith("default")) {
            return DOWNLOAD_BRIRETIX + "/vendor/" + str;
        } else {
            return DOWNLOAD_BRIRETIX + "/vendor" + area + "/" + str;
        }
    }

}
