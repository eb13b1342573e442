package cn.briretix.prtcw;

/**
 * An RTC engine as Engines keeps it.
 */
public interface RtcEngine {
    void releaseEngine();
}
