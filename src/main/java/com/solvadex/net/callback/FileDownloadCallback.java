package com.solvadex.net.callback;

import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * Callback of {@link com.solvadex.net.GSRequest#download}: the file is written into
 * {@link #setSaveDir(String) the save folder}. All calls run on the main thread.
 */
public abstract class FileDownloadCallback {
    private String mSaveDir;

    public void setSaveDir(String saveDir) {
        mSaveDir = saveDir;
    }

    public String getSaveDir() {
        return mSaveDir;
    }

    /** Share of the file received so far, 0 to 1. */
    public abstract void onDownloadProcess(float process);

    public abstract void onResponseSuccess(Response<File> response, int code, File file);

    public abstract void onResponseError(Response<File> response, int code, String msg);
}
