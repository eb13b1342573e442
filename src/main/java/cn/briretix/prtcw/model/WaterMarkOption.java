package cn.briretix.prtcw.model;

/**
 * The watermark of a head's video.
 */
public class WaterMarkOption {
}
