package com.lantara.xizhi_common.bean.homework;

/** A homework or exam as assigned: its name, start and deadline (epoch seconds), and whether it is handed in when time is up. */
public class HomeworkData {
    public String name;
    public long start_time;
    public long deadline;
    public boolean force_submit;

    public String getName() {
        return name;
    }
}
