package com.briretix.plasoliveclassandroidsdk.redpacket;

/**
 * One user's place in a red-packet rain: the score and packets they got.
 */
public class RankingBean {
    public String name;
    public String loginName;
    public String displayAvatarUrl;
    public int score;
    public int packetCount;
    public int onLine;
    public int ranking;
}
