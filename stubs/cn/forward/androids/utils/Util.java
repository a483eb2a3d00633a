// Stand-in for the cn.forward.androids utility library: stream helpers.
package cn.forward.androids.utils;

import java.io.Closeable;
import java.io.IOException;

public class Util {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
