/*
 * Stand-in for the Chivox speech-scoring engine (com.chivox), which Maven Central does not serve:
 * only the members this app calls. It records and scores nothing: CoreService reports every
 * engine start, recording and replay as failed with ErrorCode.ENGINE_NOT_AVAILABLE.
 */
package com.chivox.cube.output;

import java.io.File;

/** The audio file a recording was saved to. */
public class RecordFile {

    private final File recordFile;

    public RecordFile(File recordFile) {
        this.recordFile = recordFile;
    }

    public File getRecordFile() {
        return recordFile;
    }

    /** The file's path. */
    @Override
    public String toString() {
        return recordFile.getPath();
    }
}
