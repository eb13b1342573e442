/*
 * A custom video size, as used by EngineConfig's custom resolutions.
 */
package cn.briretix.prtcw;

public class Resolution {
    public int width;
    public int height;
}
