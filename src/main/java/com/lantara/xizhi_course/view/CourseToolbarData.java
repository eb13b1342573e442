/*
 * Plain data holder for a course toolbar: a stage name, a list of tool names and a status code.
 * toString prints all three fields for logging.
 */
package com.lantara.xizhi_course.view;

import java.util.ArrayList;

public class CourseToolbarData {

    private String stage_name;
    private ArrayList<String> tool_box;
    private int status;

    public CourseToolbarData() {
    }

    /**
     * Stores the given list by reference, so later changes to the caller's list show up here.
     */
    public CourseToolbarData(String stage_name, ArrayList<String> tool_box, int status) {
        this.stage_name = stage_name;
        this.tool_box = tool_box;
        this.status = status;
    }

    public String getStage_name() {
        return stage_name;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<String> getTool_box() {
        return tool_box;
    }

    public void setTool_box(ArrayList<String> tool_box) {
        this.tool_box = tool_box;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "CQTUtilsBean{" +
                "stage_name='" + stage_name + '\'' +
                ", tool_box=" + tool_box +
                ", status=" + status +
                '}';
    }
}
