package cn.briretix.yxt.util;

import java.util.Random;

import org.json.JSONArray;

/**
 * Helpers for the command lists ("cmds") that the marking and editor pages keep.
 */
public class CmdsUtils {

    private static final Random RANDOM = new Random();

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
}
