/*
 * Response holding a list of Files entries and one Zuoyes record, all as public fields with no
 * accessors.
 */
package cn.briretix.yxt.pizhu.bean;

import java.util.List;

public class ZyDetailResp {
    public List<Files> files;
    public Zuoyes zuoyes;


    public static class Files {
        public String _id;
        public int genFrom;
        public String location;
        /**
         * Stored as a long; the time unit is not fixed by this class.
         */
        public long createTime;
        public List<String> tag;
        public String locationPath;
    }

    public static class Zuoyes {
        public String _id;
        public int bitStatus;
        public long dingzhengTime;
        /**
         * A list of plain strings, separate from the outer Files objects.
         */
        public List<String> files;
        public int grade;
        public int grade_dz;
        public int score;
        public int score_dz;
        public int status;
        public long tijiaoTime;
        public String tag;
        public String comment;
        public boolean submitOnline;
        public boolean noTimeOut;
    }

}
