package cn.briretix.prtcw.model;

/**
 * The class's media counts, as MediaCountCmd reads them.
 */
public class MediaCount {
    public int audio;
    public int video;
    public int deskShare;
    public int smallBoard;
    public int ppt;
    public int headShare;
    public int headSync;
    public int auxiliary;
    public int screenMirror;
}
