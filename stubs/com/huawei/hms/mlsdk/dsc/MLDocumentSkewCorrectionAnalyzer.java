// Stand-in for Huawei ML Kit document skew detection (device ML, not served): finds the bright region's corners.
package com.huawei.hms.mlsdk.dsc;

import android.graphics.Point;
import android.util.SparseArray;

import com.huawei.hms.mlsdk.common.MLFrame;

/**
 * Takes the document to be the region brighter than the middle of the frame's brightness range
 * (paper on a darker desk) and its corners to be the region's outermost pixels towards each corner
 * of the frame. A frame with too little contrast has no document.
 */
public class MLDocumentSkewCorrectionAnalyzer {
  /** Least brightness range (of 0 to 255) that can show a document. */
  private static final int MIN_CONTRAST = 64;

  MLDocumentSkewCorrectionAnalyzer() {
  }

  /** The result is at key 0. */
  public SparseArray<MLDocumentSkewDetectResult> analyseFrame(MLFrame frame) {
    int min = 255;
    int max = 0;
    for (int value : frame.luma) {
      min = Math.min(min, value);
      max = Math.max(max, value);
    }
    SparseArray<MLDocumentSkewDetectResult> results = new SparseArray<>();
    if (max - min < MIN_CONTRAST) {
      results.put(0, new MLDocumentSkewDetectResult(MLDocumentSkewDetectResult.NOT_FOUND, null, null, null, null));
      return results;
    }
    int threshold = (min + max) / 2;
    // leftTop has the least x + y, rightBottom the most; rightTop the most x - y, leftBottom the most y - x
    Point leftTop = null;
    Point rightTop = null;
    Point rightBottom = null;
    Point leftBottom = null;
    for (int y = 0; y < frame.height; y++) {
      for (int x = 0; x < frame.width; x++) {
        if (frame.luma[y * frame.width + x] <= threshold) {
          continue;
        }
        if (leftTop == null) {
          leftTop = new Point(x, y);
          rightTop = new Point(x, y);
          rightBottom = new Point(x, y);
          leftBottom = new Point(x, y);
        }
        if (x + y < leftTop.x + leftTop.y) {
          leftTop.set(x, y);
        }
        if (x - y > rightTop.x - rightTop.y) {
          rightTop.set(x, y);
        }
        if (x + y > rightBottom.x + rightBottom.y) {
          rightBottom.set(x, y);
        }
        if (y - x > leftBottom.y - leftBottom.x) {
          leftBottom.set(x, y);
        }
      }
    }
    results.put(0, new MLDocumentSkewDetectResult(MLDocumentSkewDetectResult.SUCCESS, leftTop, rightTop, rightBottom, leftBottom));
    return results;
  }
}
