package com.soldador.download;

import java.io.IOException;

/**
 * One file to download and how far it got: the address, where it goes
 * ({@code rootPath/fileName}), the bytes written ({@code progress}) of {@code total}, and the
 * status.
 * <p>
 * Status values: "" new, "wait" queued, "loading" downloading, "pause" paused by the user,
 * "autoPause" paused by the app, "cancel" dropped, "over" complete, "error" failed (see
 * {@link #getErroeException()}).
 */
public class PostCard {
    public static final String STATUS_WAIT = "wait";
    public static final String STATUS_LOADING = "loading";
    public static final String STATUS_PAUSE = "pause";
    public static final String STATUS_AUTO_PAUSE = "autoPause";
    public static final String STATUS_CANCEL = "cancel";
    public static final String STATUS_OVER = "over";
    public static final String STATUS_ERROR = "error";

    private String url;
    private String fileName;
    private String rootPath;
    private long progress;
    private long total;
    private String downloadStatus = "";
    private int cacheType;
    private transient IOException erroeException;

    public PostCard() {
    }

    public PostCard(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    /** The folder the file is written to; the download service sets it when it makes a task. */
    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    /** Bytes of the file written so far. */
    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    /** Size of the whole file in bytes, 0 while unknown. */
    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus == null ? "" : downloadStatus;
    }

    /** How the file is kept once complete (102: cached download). */
    public int getCacheType() {
        return cacheType;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    /** Why the download failed, when its status is "error". */
    public IOException getErroeException() {
        return erroeException;
    }

    public void setErroeException(IOException erroeException) {
        this.erroeException = erroeException;
    }

    @Override
    public String toString() {
        return "PostCard{url='" + url + "', file='" + rootPath + "/" + fileName + "', progress=" + progress
                + "/" + total + ", status='" + downloadStatus + "'}";
    }
}
