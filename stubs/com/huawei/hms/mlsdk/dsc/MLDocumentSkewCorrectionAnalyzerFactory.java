// Stand-in for Huawei ML Kit document skew detection (device ML, not served): finds the bright region's corners.
package com.huawei.hms.mlsdk.dsc;

public class MLDocumentSkewCorrectionAnalyzerFactory {
  private static final MLDocumentSkewCorrectionAnalyzerFactory INSTANCE = new MLDocumentSkewCorrectionAnalyzerFactory();

  public static MLDocumentSkewCorrectionAnalyzerFactory getInstance() {
    return INSTANCE;
  }

  public MLDocumentSkewCorrectionAnalyzer getDocumentSkewCorrectionAnalyzer(MLDocumentSkewCorrectionAnalyzerSetting setting) {
    return new MLDocumentSkewCorrectionAnalyzer();
  }
}
