package cn.briretix.cmd;

/**
 * The class's RTC room: which engine (atype: 2 Agora, 3 TRTC), its app id, the room and my id and
 * token in it.
 */
public class AVInfo {
    private String appId;
    private int atype;
    private String id;
    private String token;
    private String chanel;

    public AVInfo(String appId, int atype, String id, String token, String chanel) {
        this.appId = appId;
        this.atype = atype;
        this.id = id;
        this.token = token;
        this.chanel = chanel;
    }

    public String getAppId() {
        return appId;
    }

    public int getAtype() {
        return atype;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getChanel() {
        return chanel;
    }
}
