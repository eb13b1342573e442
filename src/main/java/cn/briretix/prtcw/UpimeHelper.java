/*
 * A single process-wide instance that holds the current board rectangle and head-area width, and
 * converts between a 1280x720 standard board and the actual one. Until setUpimeRect is called, and
 * again after dispose, the two ratio methods return 1.0 and the rectangle getters return 0.
 */
package cn.briretix.prtcw;

import cn.briretix.prtcw.model.UpimeRect;

public class UpimeHelper {

    private UpimeRect upimeRect;
    private double standardWidth = 1280;
    private double standardHeight = 720;
    private double headAreaWidth;

    /**
     * Created eagerly, and the private constructor leaves getInstance as the only way to reach it.
     */
    private static UpimeHelper sInstance = new UpimeHelper();

    private UpimeHelper() {
    }


    /**
     * Example: a board width of 640 gives 1280 / 640 = 2.0. The division is done in double because
     * standardWidth is a double.
     */
    public double standardActualRatioOfBoard() {
        if (upimeRect != null) {
            return standardWidth / upimeRect.width;
        }
        return 1.0;
    }

    /**
     * The inverse of standardActualRatioOfBoard: a board width of 640 gives 640 / 1280 = 0.5.
     */
    public double actualStandardRatioOfBoard() {
        if (upimeRect != null) {
            return upimeRect.width / standardWidth;
        }
        return 1.0;
    }

    public double getHeadHeight() {
        return upimeRect != null ? upimeRect.topSize : 0;
    }

    public double getUpimeLeft() {
        return upimeRect != null ? upimeRect.left : 0;
    }

    public double getUpimeTop() {
        return upimeRect != null ? upimeRect.top : 0;
    }

    public double getUpimeWidth() {
        return upimeRect != null ? upimeRect.width : 0;
    }

    public double getUpimeHeight() {
        return upimeRect != null ? upimeRect.height : 0;
    }

    public double getUpimeRatio() {
        return upimeRect != null ? upimeRect.width / upimeRect.height : 0;
    }

    public static UpimeHelper getInstance() {
        return sInstance;
    }

    public void dispose() {
        upimeRect = null;
        headAreaWidth = 0;
    }

    public double getHeadAreaWidth() {
        return headAreaWidth;
    }

    public void setHeadAreaWidth(double headAreaWidth) {
        this.headAreaWidth = headAreaWidth;
    }

    public void setUpimeRect(UpimeRect upimeRect) {
        this.upimeRect = upimeRect;
    }

    /**
     * 1280 / 720, which is about 1.78, regardless of the current rectangle.
     */
    public double standardRatio() {
        return standardWidth / standardHeight;
    }

    public boolean supportVideoMark() {
        return true;
    }
}
