package com.soldador.download.tools;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers of the download tasks.
 */
public final class DownloadIO {

    private DownloadIO() {
    }

    /** Closes each non-null stream, ignoring failures to close. */
    public static void closeAll(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do with a stream that cannot close
            }
        }
    }
}
