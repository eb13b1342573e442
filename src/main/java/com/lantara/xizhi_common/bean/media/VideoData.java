package com.lantara.xizhi_common.bean.media;

/** A teaching video: its title and address. */
public class VideoData {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
