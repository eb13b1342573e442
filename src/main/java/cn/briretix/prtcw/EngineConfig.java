package cn.briretix.prtcw;

/**
 * How an engine joins: role (0 anchor, 1 audience), video resolutions (preset indices or custom
 * sizes), audio quality, channel profile and its log file.
 */
public class EngineConfig {
    public int role;
    public int resolution;
    public int highResolution;
    public int lowResolution;
    public int audioQuality;
    public int channelProfile;
    public Resolution customHighResolution;
    public Resolution customLowResolution;
    public String logFile;
}
