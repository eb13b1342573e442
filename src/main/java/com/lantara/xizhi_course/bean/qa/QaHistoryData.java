package com.lantara.xizhi_course.bean.qa;

import java.util.ArrayList;
import java.util.List;

/**
 * Which answer field holds meaning depends on qa_type, so read qa_type first.
 */
public class QaHistoryData {
    public boolean result;//Q&A 是否答对。当 qa_type 为 0 时有效。
    public ArrayList<Integer> results;//Q&A 答对选项序号。当 qa_type 为 4、5 时有效。
    public List<String> answers;//Q&A 作答填空,排序内容。当 qa_type 为 1、3、6、7 时有效。
    public String answer;//Q&A 作答内容,有效输入内容（最多三条）。当 qa_type 为 2 时有效。
    public QaBean qa;//QA是否显示 None 代表不显示
    public int qa_type;
}
