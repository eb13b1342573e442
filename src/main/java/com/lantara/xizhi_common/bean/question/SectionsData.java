/*
 * Models one section with an id, a name and its list of subsections. The list is stored and
 * returned by reference, so changes made through getSubsections alter this object.
 */
package com.lantara.xizhi_common.bean.question;

import java.util.ArrayList;

/**
 * 节内容实体
 */
public class SectionsData {

    private String id;
    private String name;
    private ArrayList<SubsectionsData> subsections;

    public SectionsData() {}

    public SectionsData(String id, String name, ArrayList<SubsectionsData> subsections) {
        this.id = id;
        this.name = name;
        this.subsections = subsections;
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

    public ArrayList<SubsectionsData> getSubsections() {
        return subsections;
    }

    public void setSubsections(ArrayList<SubsectionsData> subsections) {
        this.subsections = subsections;
    }

    @Override
    public String toString() {
        // Prints the subsections list through ArrayList's own toString, which calls
        // SubsectionsData.toString on each entry and gives nested output. A null list prints as
        // null.
        return "SectionsData{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", subsections=" + subsections +
                '}';
    }
}
