package com.briretix.util;

import java.io.Closeable;
import java.io.IOException;

public class IOStream {

    /** Closes the stream, if any; a failure to close is ignored. */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
