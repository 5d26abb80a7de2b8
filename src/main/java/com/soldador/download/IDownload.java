package com.soldador.download;

/**
 * Hears every status change of every task of a download service (on the main thread), e.g. to
 * keep a list of downloads up to date.
 */
public interface IDownload {
    void onDownloadStatusChanged(PostCard postCard);
}
