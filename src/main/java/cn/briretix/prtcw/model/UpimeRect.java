package cn.briretix.prtcw.model;

/**
 * The board's rectangle, and the height of the head area above it.
 */
public class UpimeRect {
    public double left;
    public double top;
    public double width;
    public double height;
    public double topSize;
}
