/*
 * Models one subsection of a textbook together with the ids of the section and chapter that
 * contain it, plus a book value. Its first five fields match SubsectionsData. The extra parent ids
 * let it sit in a flat map, as in TeachingMaterialNewData, and still be tied back to its section
 * and chapter.
 */
package com.lantara.xizhi_common.bean.teachingmaterial;

import com.lantara.xizhi_common.bean.question.LevelInfoBean;

import java.util.ArrayList;

/**
 * 小节实体，带所属节和章的id
 */
public class TeachingMaterialSubsectionsData {
    private String id;
    private String name;
    private int star;
    private float difficulty;
    private ArrayList<LevelInfoBean> level_info;
    /**
     * Id of the containing section, which matches a key of the section map in
     * TeachingMaterialNewData.
     */
    private String sections_id;
    /**
     * Id of the containing chapter, matching a key of the chapter map in TeachingMaterialNewData.
     */
    private String chapters_id;
    private String book;

    public TeachingMaterialSubsectionsData() {
    }

    /**
     * Parameters run in field order: the five subsection fields first, then sections_id,
     * chapters_id and book. All three of these are Strings, so swapping them still compiles but
     * stores the wrong ids.
     */
    public TeachingMaterialSubsectionsData(String id, String name, int star, float difficulty, ArrayList<LevelInfoBean> level_info, String sections_id, String chapters_id, String book) {
        this.id = id;
        this.name = name;
        this.star = star;
        this.difficulty = difficulty;
        this.level_info = level_info;
        this.sections_id = sections_id;
        this.chapters_id = chapters_id;
        this.book = book;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public float getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(float difficulty) {
        this.difficulty = difficulty;
    }

    public ArrayList<LevelInfoBean> getLevel_info() {
        return level_info;
    }

    public void setLevel_info(ArrayList<LevelInfoBean> level_info) {
        this.level_info = level_info;
    }

    public String getSections_id() {
        return sections_id;
    }

    public void setSections_id(String sections_id) {
        this.sections_id = sections_id;
    }

    public String getChapters_id() {
        return chapters_id;
    }

    public void setChapters_id(String chapters_id) {
        this.chapters_id = chapters_id;
    }

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }

    @Override
    public String toString() {
        // Quotes all string fields, including the parent ids and book, while star, difficulty and
        // level_info print bare.
        return "TeachingMaterialSubsectionsData{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", star=" + star +
                ", difficulty=" + difficulty +
                ", level_info=" + level_info +
                ", sections_id='" + sections_id + '\'' +
                ", chapters_id='" + chapters_id + '\'' +
                ", book='" + book + '\'' +
                '}';
    }
}
