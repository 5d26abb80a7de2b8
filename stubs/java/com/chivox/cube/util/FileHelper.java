/*
 * Stand-in for the Chivox speech-scoring engine (com.chivox), which Maven Central does not serve:
 * only the members this app calls. It records and scores nothing: CoreService reports every
 * engine start, recording and replay as failed with ErrorCode.ENGINE_NOT_AVAILABLE.
 */
package com.chivox.cube.util;

import android.content.Context;

import java.io.File;

public final class FileHelper {

    private FileHelper() {
    }

    /** The app's private files directory. */
    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }
}
