/*
 * Models one subsection: an id, a name, a star count, a float difficulty and a list of level info
 * entries. It is the element type of the subsections list in SectionsData.
 * TeachingMaterialSubsectionsData repeats these same five fields and adds parent ids.
 */
package com.lantara.xizhi_common.bean.question;

import java.util.ArrayList;

/**
 * 小节实体
 */
public class SubsectionsData {
    private String id;
    private String name;
    private int star;
    private float difficulty;
    private ArrayList<LevelInfoBean> level_info;

    /**
     * Leaves every field at its default: null strings and list, star 0, difficulty 0.0.
     */
    public SubsectionsData() {
    }

    public SubsectionsData(String id, String name, int star, float difficulty, ArrayList<LevelInfoBean> level_info) {
        this.id = id;
        this.name = name;
        this.star = star;
        this.difficulty = difficulty;
        this.level_info = level_info;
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

    @Override
    public String toString() {
        // Unlike the string fields, star and difficulty are printed without quotes. level_info
        // prints each entry through its own toString.
        return "SubsectionsData{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", star=" + star +
                ", difficulty=" + difficulty +
                ", level_info=" + level_info +
                '}';
    }
}
