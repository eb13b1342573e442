// Stand-in for Qiniu's upload cancellation check (Qiniu SDK, not served).
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
