package com.gstudentlib.player;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.solvadex.base.log.LogUtil;

/**
 * Plays one audio source at a time (a file path or an address) and reports to its
 * {@link OnPlayerStatusListener} with its tag ({@link IPlayerView#TAG_ANSWER_PLAYER} ...).
 */
public class Player {
    private final int tag;
    private MediaPlayer mediaPlayer;
    private OnPlayerStatusListener listener;

    public Player(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public void setOnPlayerStatusListener(OnPlayerStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Stops what is playing and plays {@code source}; onPrepared comes when playback starts and
     * onCompletion when it ends.
     */
    public void play(String source) {
        release();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build());
            player.setDataSource(source);
            player.setOnPreparedListener(mp -> {
                mp.start();
                if (listener != null) {
                    listener.onPrepared(tag);
                }
            });
            player.setOnCompletionListener(mp -> {
                if (listener != null) {
                    listener.onCompletion(tag);
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                LogUtil.e("Player " + tag + " error what=" + what + " extra=" + extra);
                return false;
            });
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.e("Player " + tag + " cannot play " + source + ": " + e.getMessage());
            release();
        }
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        if (mediaPlayer != null && !isPlaying()) {
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                LogUtil.e("Player " + tag + " cannot resume: " + e.getMessage());
            }
        }
    }

    /** Stops playback and frees the media player. */
    public void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
            } catch (IllegalStateException ignored) {
                // already released by the system
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
