package com.briretix.plasoliveclassandroidsdk.util;

/**
 * A user's streams are named by their uid, a second stream of theirs as "uid_name".
 */
public class FindUserUtil {

    public static String getId(String streamId) {
        int end = streamId.indexOf('_');
        return end < 0 ? streamId : streamId.substring(0, end);
    }
}
