/*
 * Groups the callback interfaces a player view uses to report progress, back, speed and report
 * button clicks, seek outcomes and JavaScript call results; it declares no methods of its own.
 */
package com.easefun.polyvsdk.player.proseminar;

import android.view.View;

public interface Proseminar {
    /**
     * 播放进度监听器
     */
    interface OnPlayingProgressListener {
        /**
         * Receives the current position both as a plain int and inside the progress snapshot.
         */
        void onPlayingProgress(int currentPosition,PlayingProgressInfo playingProgressInfo);
    }

    /**
     * 点击回退监听器
     */
    interface OnClickBackPressedListener {
        void onClickBackPressed(View view);
    }


    /**
     * 点击视频播放速度监听器
     */
    interface OnClickVideoSpeedListener {
        void onClickVideoSpeed(View view);
    }

    /**
     * 点击回报器按钮监听器
     */
    interface OnClickUiReportListener {
        void onClickUiReport(View view);
    }

    /**
     * Adds touch-start and progress-change events, so implementors must also handle the three base
     * seek methods.
     */
    interface OnSeekChangeListener2 extends OnSeekChangeListener {
        void onSeekToStartTrackingTouch();

        void onSeekToProgressChanged(int progress);
    }

    /**
     * 拖动进度监听器
     */
    interface OnSeekChangeListener {
        void onSeekToChange(Boolean isChange);

        void onSeekToChangeFail();

        void onSeekToMaxWatchChange();
    }

    /**
     * 回调js的方法会得到结果
     */
    interface OnJsCallback {
        void onSuccess(String result);
    }
}
