// Stand-in for Huawei ML Kit document skew detection (device ML, not served): finds the bright region's corners.
package com.huawei.hms.mlsdk.dsc;

/** The analyzer's settings; there are none to choose here. */
public class MLDocumentSkewCorrectionAnalyzerSetting {
  private MLDocumentSkewCorrectionAnalyzerSetting() {
  }

  public static class Factory {
    public MLDocumentSkewCorrectionAnalyzerSetting create() {
      return new MLDocumentSkewCorrectionAnalyzerSetting();
    }
  }
}
