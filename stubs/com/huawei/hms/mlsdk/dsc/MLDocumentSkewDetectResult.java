// Stand-in for Huawei ML Kit document skew detection (device ML, not served): finds the bright region's corners.
package com.huawei.hms.mlsdk.dsc;

import android.graphics.Point;

/** Result code 0 and the document's four corners, or another code and no corners. */
public class MLDocumentSkewDetectResult {
  public static final int SUCCESS = 0;
  public static final int NOT_FOUND = 1;

  private final int resultCode;
  private final Point leftTop;
  private final Point rightTop;
  private final Point rightBottom;
  private final Point leftBottom;

  MLDocumentSkewDetectResult(int resultCode, Point leftTop, Point rightTop, Point rightBottom, Point leftBottom) {
    this.resultCode = resultCode;
    this.leftTop = leftTop;
    this.rightTop = rightTop;
    this.rightBottom = rightBottom;
    this.leftBottom = leftBottom;
  }

  public int getResultCode() {
    return resultCode;
  }

  public Point getLeftTopPosition() {
    return leftTop;
  }

  public Point getRightTopPosition() {
    return rightTop;
  }

  public Point getRightBottomPosition() {
    return rightBottom;
  }

  public Point getLeftBottomPosition() {
    return leftBottom;
  }
}
