package cn.briretix.yxt.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONArray;

import cn.briretix.yxt.pizhu.view.ImageViewSign;

/**
 * Helpers for the command lists ("cmds") that the marking and editor pages keep.
 *
 * The marking screen's new commands (written into info.plist's "rcmds" on submit) are kept in
 * cmdsList, one row per mark, voice or video note, and indexPoint holds each row's id at the same
 * index. A row is a list whose toString is a JSON array: [0, code, id, page id, content, [x, y]],
 * with x and y in page units (the page 500 wide). Codes: 206 a right (content 0) or wrong (1) mark
 * and 300 a grade seal (content 2 to 6, the sign numbers of CheckHomeWorkActivity.addSign), both
 * followed by the mark's picture name; 203 a voice note, content [file or location, file name,
 * file id, location path, "", seconds]; 208 a collected and 210 a recorded video, content
 * [location, file name, seconds, file id, location path]; 301 the right and wrong counts,
 * [0, 301, right, wrong].
 */
public class CmdsUtils {

    private static final Random RANDOM = new Random();
    private static final String COUNTS = "301";
    private static CmdsUtils instance;

    public ArrayList<Object> cmdsList = new ArrayList<Object>();
    public ArrayList<String> indexPoint = new ArrayList<String>();

    public static CmdsUtils getInstance() {
        if (instance == null) {
            instance = new CmdsUtils();
        }
        return instance;
    }

    /** A positive decimal int, as text: ids are parsed back with Integer.parseInt. */
    public static String getRandomId() {
        return String.valueOf(RANDOM.nextInt(Integer.MAX_VALUE - 1) + 1);
    }

    /** A copy of array without the element at index. */
    public static JSONArray removeJson(int index, JSONArray array) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            if (i != index) {
                result.put(array.opt(i));
            }
        }
        return result;
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The counts row, replacing the one an earlier submit put. */
    public void addRightAndWrong(int right, int wrong) {
        deleteCmds(COUNTS);
        add(COUNTS, new ArrayList<Object>(Arrays.asList(0, 301, right, wrong)));
    }

    public void saveCmds(ImageViewSign sign, float zoom) {
        int content = sign.getType() == 300 ? sign.getIndex() + 2 : sign.getIndex();
        ArrayList<Object> row = row(sign.getType(), sign.getmyId(), sign.getPid(), content,
                sign.getxPosition(), sign.getyPosition(), zoom);
        row.add(quote(sign.getFileName()));
        add(sign.getmyId(), row);
    }

    public void saveAudioCmds(String sign, int pid, String file, int x, int y, float zoom, int sec) {
        saveAudioCmdsFromData(sign, pid, file, x, y, zoom, sec, file, "", "");
    }

    public void saveAudioCmdsFromData(String sign, int pid, String file, int x, int y, float zoom, int sec,
                                      String location, String fileId, String locationPath) {
        String content = array(quote(location), quote(file), quote(fileId), quote(locationPath), quote(""), sec);
        add(sign, row(203, sign, pid, content, x, y, zoom));
    }

    public void saveVideoCmds(int x, int y, float zoom, String file, String sign, int pid, String fileId,
                              String location, String locationPath, int sec) {
        add(sign, row(208, sign, pid, videoContent(location, file, sec, fileId, locationPath), x, y, zoom));
    }

    public void saveLocalVideoCmds(int x, int y, float zoom, String file, String sign, int pid, String location,
                                   String locationPath, int sec, String fileId) {
        add(sign, row(210, sign, pid, videoContent(location, file, sec, fileId, locationPath), x, y, zoom));
    }

    /** Drops the rows of this id. */
    public void deleteCmds(String id) {
        int index;
        while ((index = indexPoint.indexOf(id)) >= 0) {
            indexPoint.remove(index);
            cmdsList.remove(index);
        }
    }

    private void add(String id, ArrayList<Object> row) {
        deleteCmds(id);
        indexPoint.add(id);
        cmdsList.add(row);
    }

    private static ArrayList<Object> row(int code, String id, int pid, Object content, int x, int y, float zoom) {
        return new ArrayList<Object>(Arrays.asList(0, code, Integer.parseInt(id), pid, content,
                new ArrayList<Float>(Arrays.asList(x / zoom, y / zoom))));
    }

    private static String videoContent(String location, String file, int sec, String fileId, String locationPath) {
        return array(quote(location), quote(file), sec, quote(fileId), quote(locationPath));
    }

    private static String array(Object... items) {
        return Arrays.asList(items).toString();
    }

    private static String quote(String text) {
        return org.json.JSONObject.quote(text == null ? "" : text);
    }
}
