/*
 * Holds the app part of a version-check reply, which ICommonService.utilVersionCheck returns
 * nested inside UtilVersionCheckData. That part is whether an update applies, a version string and
 * a nested info object. It can be built empty and filled through setters, or built in one step
 * through the three-argument constructor.
 */
package com.lantara.xizhi_common.bean.update;

public class UtilVersionCheckAppData {

    private boolean update;
    private String version;
    private UtilVersionCheckAppInfoData info;

    public UtilVersionCheckAppData() {
    }

    public UtilVersionCheckAppData(boolean update, String version, UtilVersionCheckAppInfoData info) {
        this.update = update;
        this.version = version;
        this.info = info;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public UtilVersionCheckAppInfoData getInfo() {
        return info;
    }

    public void setInfo(UtilVersionCheckAppInfoData info) {
        this.info = info;
    }

    /**
     * Shows version in single quotes and info through its own toString, printing null for either
     * when unset.
     */
    @Override
    public String toString() {
        return "UtilVersionCheckAppData{" +
                "update=" + update +
                ", version='" + version + '\'' +
                ", info=" + info +
                '}';
    }
}
