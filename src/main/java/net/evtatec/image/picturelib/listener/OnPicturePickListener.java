package net.evtatec.image.picturelib.listener;

import java.util.List;

/**
 * Receives the result of PictureProcess.execute. Java, so that Kotlin callers may take the paths
 * either as List<String?> or as MutableList<String>?.
 */
public interface OnPicturePickListener {
    void onSuccess(List<String> pictures);

    void onError(Exception e);
}
