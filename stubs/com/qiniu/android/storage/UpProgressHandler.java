// Stand-in for Qiniu's upload progress callback (Qiniu SDK, not served).
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
