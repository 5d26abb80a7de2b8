/*
 * Runs one download on a dispatcher thread and reports each state change through a handler. run
 * calls execute and, whatever happens, hands the task back to the dispatcher. execute checks the
 * status, prepares the folder and size, checks free space, then passes the PostCard through the
 * service's steps and maps the final status to one event. The dispatcher and the steps share the
 * PostCard: a status set from another thread, such as a pause, stops the step loop at its next
 * check.
 */
package com.soldador.download;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A download task of an {@link OkDownloadService}.
 * <p>
 * A run: status "loading" and {@code begin}; the file size is asked for when the PostCard does
 * not know it; progress is taken from the bytes already in the file; a file that is already
 * complete ends the run at once; too little free storage fails with "memory unenough"; then the
 * service's steps ({@link Process}) run in order. The outcome goes to the callback:
 * {@code onResponse} (code 200), {@code onFailure}, or {@code onPause}; a cancelled task ends
 * silently. Every state change also goes to the service's {@link IDownload}.
 */
public class RealTask implements ITask, Runnable {
    private static final String TAG = "RealTask";

    private final OkDownloadService service;
    private PostCard postCard;
    /**
     * Set in enqueue before the task reaches the dispatcher; notify skips it while null.
     */
    private DownloadCallback callback;

    public RealTask(OkDownloadService service, PostCard postCard) {
        this.service = service;
        this.postCard = postCard;
    }

    public PostCard postCard() {
        return postCard;
    }

    public DownloadCallback callback() {
        return callback;
    }

    @Override
    public void enqueue(DownloadCallback callback) {
        this.callback = callback;
        service.dispatcher().enqueue(this);
    }

    @Override
    public void run() {
        try {
            execute();
        } finally {
            // In finally, so the dispatcher frees the slot and starts waiting tasks even when
            // execute throws.
            service.dispatcher().finished(this);
        }
    }

    private void execute() {
        String initial = postCard.getDownloadStatus();
        // A pause between the dispatcher handing the task to the pool and this check ends the run
        // here; enqueue has already set WAIT, so a resumed task passes.
        if (PostCard.STATUS_PAUSE.equals(initial) || PostCard.STATUS_AUTO_PAUSE.equals(initial)) {
            notify(Event.PAUSE, null);
            return;
        }
        postCard.setDownloadStatus(PostCard.STATUS_LOADING);
        notify(Event.BEGIN, null);
        try {
            prepare();
        } catch (IOException e) {
            fail(e);
            return;
        } catch (RuntimeException e) {
            // Unchecked errors, such as a malformed address rejected while building the request,
            // become failures too.
            fail(new IOException(e.getMessage(), e));
            return;
        }
        // After prepare the total is above zero; e.g. total 1000 with 1000 bytes already in the
        // file reports completion without downloading.
        if (postCard.getTotal() > 0 && postCard.getProgress() >= postCard.getTotal()) {
            postCard.setDownloadStatus(PostCard.STATUS_OVER);
            notify(Event.RESPONSE, null);
            return;
        }
        File root = new File(postCard.getRootPath());
        // E.g. total 5,000,000 and progress 2,000,000 need 3,000,000 bytes free in the folder.
        long needed = postCard.getTotal() - postCard.getProgress();
        if (root.getUsableSpace() < needed) {
            fail(new IOException("memory unenough"));
            return;
        }

        List<Process> steps = new ArrayList<>();
        if (service.interceptors() != null) {
            steps.addAll(service.interceptors());
        }
        if (service.networkInterceptors() != null) {
            steps.addAll(service.networkInterceptors());
        }
        steps.add(service.netByteStreamInterceptor());
        // Checked before each step, so a pause or cancel set by the dispatcher or a step skips the
        // rest.
        for (Process step : steps) {
            if (isStopped()) {
                break;
            }
            try {
                PostCard result = step.intercept(new RealChain());
                // A step returning null keeps the current card.
                if (result != null) {
                    postCard = result;
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "step " + step + " failed", e);
                // The loop then stops at its next check, and the status selects failure below.
                postCard.setDownloadStatus(PostCard.STATUS_ERROR);
                postCard.setErroeException(new IOException(e.getMessage(), e));
            }
        }

        String status = postCard.getDownloadStatus();
        if (PostCard.STATUS_OVER.equals(status)) {
            notify(Event.RESPONSE, null);
        } else if (PostCard.STATUS_PAUSE.equals(status) || PostCard.STATUS_AUTO_PAUSE.equals(status)) {
            notify(Event.PAUSE, null);
        } else if (PostCard.STATUS_CANCEL.equals(status)) {
            // With deepClear the partial file is deleted and progress reset, so a later run starts
            // from zero; only the service listener hears of a cancel.
            if (service.deepClear()) {
                new File(postCard.getRootPath(), postCard.getFileName()).delete();
                postCard.setProgress(0);
            }
            notifyStatusOnly();
        } else {
            IOException e = postCard.getErroeException();
            fail(e != null ? e : new IOException("download ended without completing"));
        }
    }

    /** Makes the folder, takes the progress from the file on disk and learns the size. */
    private void prepare() throws IOException {
        // All three are needed below; missing ones fail as an IOException instead of a null
        // pointer error.
        if (postCard.getRootPath() == null || postCard.getFileName() == null || postCard.getUrl() == null) {
            throw new IOException("address, folder or file name missing");
        }
        File root = new File(postCard.getRootPath());
        if (!root.exists() && !root.mkdirs()) {
            throw new IOException("cannot create " + root);
        }
        File file = new File(root, postCard.getFileName());
        // Resuming relies on the bytes on disk: a file of 2048 bytes gives progress 2048.
        postCard.setProgress(file.exists() ? file.length() : 0);
        if (postCard.getTotal() <= 0) {
            postCard.setTotal(fetchLength());
        }
    }

    private long fetchLength() throws IOException {
        // A full GET is sent only for its headers; closing the response drops the body unread.
        Request request = new Request.Builder().url(postCard.getUrl()).get().build();
        try (Response response = service.okHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when the body's size is unknown; the header is the fallback.
            long length = response.body() != null ? response.body().contentLength() : -1;
            if (length <= 0) {
                String header = response.header("Content-Length");
                length = header == null ? -1 : Long.parseLong(header);
            }
            if (length <= 0) {
                throw new IOException("unknown file size");
            }
            return length;
        } catch (NumberFormatException e) {
            throw new IOException("bad file size", e);
        }
    }

    private boolean isStopped() {
        String status = postCard.getDownloadStatus();
        return PostCard.STATUS_PAUSE.equals(status) || PostCard.STATUS_AUTO_PAUSE.equals(status)
                || PostCard.STATUS_CANCEL.equals(status) || PostCard.STATUS_ERROR.equals(status);
    }

    private void fail(IOException e) {
        Log.e(TAG, "download failed: " + postCard, e);
        postCard.setDownloadStatus(PostCard.STATUS_ERROR);
        postCard.setErroeException(e);
        notify(Event.FAILURE, e);
    }

    enum Event { BEGIN, WAIT, RESUME, PAUSE, RESPONSE, FAILURE }

    /** Tells the callback and the service listener about {@code event}, on the main thread. */
    void notify(final Event event, final IOException e) {
        // References are taken now; the card's fields are read when the runnable runs, so they may
        // have moved on.
        final PostCard card = postCard;
        final DownloadCallback cb = callback;
        final IDownload listener = service.downloadCallbck();
        post(() -> {
            if (cb != null) {
                switch (event) {
                    case BEGIN:
                        cb.begin(card);
                        break;
                    case WAIT:
                        cb.onWait(card);
                        break;
                    case RESUME:
                        cb.onResume(card);
                        break;
                    case PAUSE:
                        cb.onPause(card);
                        break;
                    case RESPONSE:
                        // Completion is always reported with code 200.
                        cb.onResponse(card, 200);
                        break;
                    case FAILURE:
                        cb.onFailure(card, e);
                        break;
                    default:
                        break;
                }
            }
            // The listener hears every event, with or without a callback.
            if (listener != null) {
                listener.onDownloadStatusChanged(card);
            }
        });
    }

    private void notifyStatusOnly() {
        final PostCard card = postCard;
        final IDownload listener = service.downloadCallbck();
        if (listener != null) {
            post(() -> listener.onDownloadStatusChanged(card));
        }
    }

    private void post(Runnable runnable) {
        Handler handler = service.handler();
        if (handler != null) {
            handler.post(runnable);
        } else {
            // Without a handler the call runs at once on the calling thread, which for a run is a
            // worker thread.
            runnable.run();
        }
    }

    private final class RealChain implements Process.Chain {
        @Override
        public PostCard postCard() {
            // Read live, so each step sees the card the step before it returned.
            return postCard;
        }

        @Override
        public OkDownloadService service() {
            return service;
        }

        @Override
        public DownloadCallback callback() {
            // Steps may call the callback without checking for null.
            return callback != null ? callback : NO_CALLBACK;
        }
    }

    /**
     * Used by RealChain when the task has no callback; every method does nothing.
     */
    private static final DownloadCallback NO_CALLBACK = new DownloadCallback() {
        @Override
        public void onProcess(PostCard postCard) {
        }

        @Override
        public void onFailure(PostCard postCard, IOException e) {
        }

        @Override
        public void onResponse(PostCard postCard, int code) {
        }

        @Override
        public void onPause(PostCard postCard) {
        }

        @Override
        public void onWait(PostCard postCard) {
        }

        @Override
        public void onResume(PostCard postCard) {
        }

        @Override
        public void begin(PostCard postCard) {
        }
    };
}
