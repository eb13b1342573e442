/*
 * Holds parallel lines of thought, each a list of thought steps; the getter returns the outer list
 * itself.
 */
package com.lantara.xizhi_course.bean.pattern;

import java.util.ArrayList;
import java.util.List;

public class CQTPatternParallelThoughtData {
    private List<ArrayList<CQTPatternThoughtBean>> parallel_thoughts;

    public List<ArrayList<CQTPatternThoughtBean>> getParallel_thoughts() {
        return parallel_thoughts;
    }
}
