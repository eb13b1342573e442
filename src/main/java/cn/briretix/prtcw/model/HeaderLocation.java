/*
 * Holds one user's head-card rectangle on the whiteboard, its stacking order and its watermark
 * options. It also offers static converters between standard and on-screen board coordinates,
 * using ratios from UpimeHelper.
 */
package cn.briretix.prtcw.model;

import cn.briretix.prtcw.UpimeHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class HeaderLocation {
    public String loginName;
    public double left;
    public double top;
    public double width;
    public double height;
    public int zindex;
    public WaterMarkOption waterMarkOption;

    /**
     * 用户uid
     */
    public int uid;


    public HeaderLocation() {
        waterMarkOption = new WaterMarkOption();
    }

    public HeaderLocation(int uid, String loginName) {
        this.uid = uid;
        this.loginName = loginName;
        this.waterMarkOption = new WaterMarkOption();
    }

    @Override
    public String toString() {
        return "HeaderLocation{uid='" + uid + '\'' +
                ", left=" + left +
                ", top=" + top +
                ", width=" + width +
                ", height=" + height +
                ", zindex=" + zindex +
                ", loginName=" + loginName +
                '}';
    }

    /**
     * 将标准坐标换算为画板实际坐标
     */
    public static double getActualValue(double standardValue) {
        // Non-positive input returns 0 without consulting the ratio. Otherwise the scaled value is
        // rounded half-up to two decimals, so 10 with a ratio of 0.3333 gives 3.33. new
        // BigDecimal(double) keeps the exact binary value, so 2.675 rounds to 2.67.
        if (standardValue <= 0) {
            return 0;
        }

        double ratio = UpimeHelper.getInstance().actualStandardRatioOfBoard();
        double ret = standardValue * ratio;
        //保留两位小数
        BigDecimal b = new BigDecimal(ret);
        double r = b.setScale(2, RoundingMode.HALF_UP).doubleValue();
        return r;
    }

    public static double getStandardValue(double actualValue) {
        // Inverse of getActualValue: it uses the opposite ratio, with the same zero floor and
        // two-decimal rounding.
        if (actualValue <= 0) {
            return 0;
        }

        double ratio = UpimeHelper.getInstance().standardActualRatioOfBoard();
        double ret = actualValue * ratio;
        //保留两位小数
        BigDecimal b = new BigDecimal(ret);
        double r = b.setScale(2, RoundingMode.HALF_UP).doubleValue();
        return r;
    }

    /**
     * 宽高均不为0时，白板应该移动出去
     */
    public boolean shouldMoveOut() {
        // Returns true only when both width and height are non-zero; a negative size also counts
        // as non-zero.
        if (width == 0 || height == 0) {
            return false;
        }

        return true;
    }
}
