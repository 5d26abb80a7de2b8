/*
 * Stand-in for PLDroidPlayer (com.pili.pldroid.player), which Maven Central does not serve: video
 * decoding is a native player, so only the members this app calls are here. The stand-in video
 * view plays nothing: each setVideoPath is answered, on the main thread, with
 * PLOnErrorListener.ERROR_CODE_OPEN_FAILED.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;

import java.util.HashMap;

/**
 * The video view. It never prepares or plays: it is never playing, its position and duration
 * stay 0, and opening a video fails.
 */
public class PLVideoTextureView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String videoPath;
    private AVOptions avOptions;
    private View bufferingIndicator;
    private int displayAspectRatio;
    private PLOnInfoListener onInfoListener;
    private PLOnCompletionListener onCompletionListener;
    private PLOnErrorListener onErrorListener;
    private PLOnPreparedListener onPreparedListener;
    private PLOnSeekCompleteListener onSeekCompleteListener;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Opening fails: the error listener hears ERROR_CODE_OPEN_FAILED once the caller returns. */
    public void setVideoPath(String path) {
        this.videoPath = path;
        final String failedPath = path;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(GONE);
                }
                if (onErrorListener != null && failedPath != null && failedPath.equals(videoPath)) {
                    onErrorListener.onError(PLOnErrorListener.ERROR_CODE_OPEN_FAILED);
                }
            }
        });
    }

    public void start() {
    }

    public void pause() {
    }

    public void stopPlayback() {
        videoPath = null;
    }

    public boolean isPlaying() {
        return false;
    }

    public long getCurrentPosition() {
        return 0L;
    }

    public long getDuration() {
        return 0L;
    }

    public int getBufferPercentage() {
        return 0;
    }

    public void seekTo(long position) {
    }

    public void setAVOptions(AVOptions avOptions) {
        this.avOptions = avOptions;
    }

    public void addIOCache(String url) {
    }

    public void setIOCacheSize(long size) {
    }

    public View getBufferingIndicator() {
        return bufferingIndicator;
    }

    public void setBufferingIndicator(View bufferingIndicator) {
        this.bufferingIndicator = bufferingIndicator;
    }

    public int getDisplayAspectRatio() {
        return displayAspectRatio;
    }

    public void setDisplayAspectRatio(int displayAspectRatio) {
        this.displayAspectRatio = displayAspectRatio;
    }

    /** No stream was opened, so there is no server response to report. */
    public String getResponseInfo() {
        return "";
    }

    /** No stream was opened, so there is no metadata. */
    public HashMap<String, String> getMetadata() {
        return new HashMap<>();
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnSeekCompleteListener(PLOnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
    }
}
