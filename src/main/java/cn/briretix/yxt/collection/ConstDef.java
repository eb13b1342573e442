/*
 * Holds shared constants and small static helpers for the collection screens. These are payment
 * channel keys, a process-wide grid or list display mode, a file-type enum with integer codes,
 * default cover drawables chosen by index, a lookup from filename extension to icon, and a
 * formatter from cents to yuan. Every helper is stateless. The one exception is
 * recyclerViewShowStyleType, a static field that any caller can change and every later reader then
 * sees.
 */
package cn.briretix.yxt.collection;

import cn.briretix.yxt.R;

public class ConstDef {
    public final static String ACTION_REFRESH = "refresh less";
    public final static String WECHAT_PAY = "WEIXIN";
    public final static String ALI_PAY = "ALIPAY";
    public final static String YIBAO = "YIBAO";

    public enum RecyclerViewShowStyleType
    {
        GRID,
        LIST,
    };
    /**
     * This is mutable global state that starts as GRID, so a change made on one screen stays in
     * effect for every other reader until it is set again.
     */
    static public RecyclerViewShowStyleType recyclerViewShowStyleType = RecyclerViewShowStyleType.GRID;


    /**
     * 文件类型
     */
    public enum CommonFileType implements IntEnum {
        /**
         * This is the fallback that findByValue returns for any code outside 0 to 8, and -1 itself
         * also reaches it through the default branch.
         */
        Unkown(-1),
        /***文件夹 */
        Dir(0),
        /***文档（图片，办公文档） */
        Doc(1),
        /***视频 */
        Polyv(2),
        Upime(3),
        RichUpime(4),
        STATICUPIME(5),
        IFRAMVIDEO(6),
        /***直播 */
        LIVECLASS(7),
        AUDIO(8);

        private final int value;

        CommonFileType(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /**
         * The decoding is an explicit switch, not a lookup over values(), so a new constant needs
         * its own case here or it decodes as Unkown; for example 7 gives LIVECLASS and 9 gives
         * Unkown.
         */
        public static CommonFileType findByValue(int value) {
            switch (value) {
                case 0:
                    return Dir;
                case 1:
                    return Doc;
                case 2:
                    return Polyv;
                case 3:
                    return Upime;
                case 4:
                    return RichUpime;
                case 5:
                    return STATICUPIME;
                case 6:
                    return IFRAMVIDEO;
                case 7:
                    return LIVECLASS;
                case 8:
                    return AUDIO;
                default:
                    return Unkown;
            }
        }


    }

    /**
     * 默认封面图
     */
    static final int[] default_xfilegroup_bg = {
            R.drawable.default_course_cover0,
            R.drawable.default_course_cover1,
            R.drawable.default_course_cover2,
            R.drawable.default_course_cover3,
            R.drawable.default_course_cover4,
            R.drawable.default_course_cover5,
            R.drawable.default_course_cover6,
    };


    /**
     * CommonFileType implements this package-private interface to expose its numeric code through
     * getValue.
     */
    interface IntEnum {
        int getValue();
    }


    public static int getDefaultPicId(int index) {
        // The modulo wraps any index onto the seven covers, so 9 gives cover 2; the 7 must match
        // the array length, and a negative index gives a negative remainder (-1 % 7 is -1), which
        // throws ArrayIndexOutOfBoundsException.
        return default_xfilegroup_bg[(index % 7)];
    }

    /**
     * file type
     */
    public static int doctypeIconWithFileName(String fileName) {
        // This is returned when no extension below matches, including for names with no extension
        // at all.
        int id = R.drawable.file_type_empty;
        // Lowercasing makes the match case-insensitive, so "REPORT.PDF" matches ".pdf"; a null
        // fileName throws NullPointerException here.
        fileName = fileName.toLowerCase();
        // The groups are tested in a fixed order (image, pdf, ppt, word, excel, zip, csv, audio,
        // video, text) and the first suffix match returns at once; matching is by exact suffix, so
        // "a.pptx" does not match ".ppt".
        String[] imagePics = {".jpg", ".png", ".gif", ".jpeg", ".tiff", ".bmp", ".svg", ".webp", ".ico"};
        for (String name : imagePics) {
            if (fileName.endsWith(name)) {
                return R.drawable.file_type_image;
            }
        }


        if (fileName.endsWith(".pdf")) {
            return R.drawable.file_type_pdf;
        }
        String[] fileStyleNames = {".ppt", ".pptx", ".pptm"};
        for (String name : fileStyleNames) {
            if (fileName.endsWith(name)) {
                return R.drawable.file_type_ppt;
            }
        }

        String[] fileDoc = {".doc", ".docx", ".docm"};
        for (String name : fileDoc) {
            if (fileName.endsWith(name)) {
                return R.drawable.file_type_word;
            }
        }

        String[] fileExecel = {".xls", ".xlsx", ".xlsm"};
        for (String name : fileExecel) {
            if (fileName.endsWith(name)) {
                return R.drawable.file_type_excel;
            }
        }

        if (fileName.endsWith(".zip")) {
            return R.drawable.file_type_zip;
        }
        if (fileName.endsWith(".csv")) {
            return R.drawable.file_type_csv;
        }
        String[] audioType = {".mp3", ".wav", ".aac", ".aif"};
        for (String name : audioType) {
            if (fileName.endsWith(name)) {
                return R.drawable.file_type_music;
            }
        }
        String[] videoType = {".mp4", ".webm", ".mov", ".rm", ".rmvb", ".wmv", ".avi", ".mkv", ".3gp", ".flv", ".vob", ".rm", ".rmvb", ".wmv"};
        for (String name : videoType) {
            if (fileName.endsWith(name)) {
                return R.drawable.file_type_video;
            }
        }

        // Script and markup files get the plain-text icon as well.
        String[] txtFimeTypes = {".txt", ".sh", ".html", ".js"};
        for (String name : txtFimeTypes) {
            if (fileName.endsWith(name)) {
                return R.drawable.file_type_txt;
            }
        }


        return id;
    }
    /**
     * 分转成元
     */
    public static String converMoneyToString(int money) {
        String moneyStr = "";
        // Whole amounts print with no decimals, so 1200 gives "12"; other amounts print with two
        // decimals, so 1234 gives "12.34" and -150 gives "-1.50"; String.format uses the default
        // locale, so the decimal separator can vary.
        if (0 ==money%100)
        {
            moneyStr = String.format("%d",money/100);
        }else{
            moneyStr = String.format("%.2f",(float)money / 100);
        }

        return moneyStr;
    }
}
