/*
 * Holds a whole textbook as three flat lookup tables, one each for chapters, sections and
 * subsections, each keyed by that item's id. A subsection entry carries sections_id and
 * chapters_id, so its parents are found by looking those ids up in the other two maps rather than
 * by walking a tree. The maps are stored and handed out by reference with no copying, so a caller
 * that edits a returned map changes this object.
 */
package com.lantara.xizhi_common.bean.teachingmaterial;

import java.util.HashMap;

/**
 * 教材实体***完整教材数据
 */
public class TeachingMaterialNewData {
    private HashMap<String, TeachingMaterialChaptersData> teachingMaterialChaptersDatas;    // key：章id
    private HashMap<String, TeachingMaterialSectionsData> teachingMaterialSectionsDatas;    // key：节id
    private HashMap<String, TeachingMaterialSubsectionsData> teachingMaterialSubsectionsDatas;    // key：小节id

    /**
     * All three maps stay null until they are set or passed to the other constructor, so reading
     * one first returns null.
     */
    public TeachingMaterialNewData() {
    }

    public TeachingMaterialNewData(HashMap<String, TeachingMaterialChaptersData> teachingMaterialChaptersDatas, HashMap<String, TeachingMaterialSectionsData> teachingMaterialSectionsDatas, HashMap<String, TeachingMaterialSubsectionsData> teachingMaterialSubsectionsDatas) {
        this.teachingMaterialChaptersDatas = teachingMaterialChaptersDatas;
        this.teachingMaterialSectionsDatas = teachingMaterialSectionsDatas;
        this.teachingMaterialSubsectionsDatas = teachingMaterialSubsectionsDatas;
    }

    public HashMap<String, TeachingMaterialChaptersData> getTeachingMaterialChaptersDatas() {
        return teachingMaterialChaptersDatas;
    }

    public void setTeachingMaterialChaptersDatas(HashMap<String, TeachingMaterialChaptersData> teachingMaterialChaptersDatas) {
        this.teachingMaterialChaptersDatas = teachingMaterialChaptersDatas;
    }

    public HashMap<String, TeachingMaterialSectionsData> getTeachingMaterialSectionsDatas() {
        return teachingMaterialSectionsDatas;
    }

    public void setTeachingMaterialSectionsDatas(HashMap<String, TeachingMaterialSectionsData> teachingMaterialSectionsDatas) {
        this.teachingMaterialSectionsDatas = teachingMaterialSectionsDatas;
    }

    public HashMap<String, TeachingMaterialSubsectionsData> getTeachingMaterialSubsectionsDatas() {
        return teachingMaterialSubsectionsDatas;
    }

    public void setTeachingMaterialSubsectionsDatas(HashMap<String, TeachingMaterialSubsectionsData> teachingMaterialSubsectionsDatas) {
        this.teachingMaterialSubsectionsDatas = teachingMaterialSubsectionsDatas;
    }

    @Override
    public String toString() {
        // Prints every entry of all three maps, so the output grows with the size of the textbook.
        return "TeachingMaterialNewData{" +
                "teachingMaterialChaptersDatas=" + teachingMaterialChaptersDatas +
                ", teachingMaterialSectionsDatas=" + teachingMaterialSectionsDatas +
                ", teachingMaterialSubsectionsDatas=" + teachingMaterialSubsectionsDatas +
                '}';
    }
}
