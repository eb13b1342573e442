/*
 * Holds a list of pattern features; getFeatures returns that same list, null if it was never
 * filled.
 */
package com.lantara.xizhi_course.bean.pattern;

import java.util.ArrayList;

public class CQTPatternFeatureData {
    private ArrayList<CQTPatternFeatureBean> features;

    public ArrayList<CQTPatternFeatureBean> getFeatures() {
        return features;
    }
}
