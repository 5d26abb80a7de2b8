/*
 * Mutable holder for one playback progress snapshot: a progress value, position and duration as
 * numbers, their display strings, and a toString for logging.
 */
package com.easefun.polyvsdk.player.proseminar;

public class PlayingProgressInfo {
    public int progress;
    public long position;
    public long duration;
    /**
     * Display strings start empty rather than null.
     */
    public String positionFormat = "";
    public String durationFormat = "";

    @Override
    public String toString() {
        return "PlayingProgressInfo{" +
                "progress=" + progress +
                ", position=" + position +
                ", duration=" + duration +
                ", positionFormat='" + positionFormat + '\'' +
                ", durationFormat='" + durationFormat + '\'' +
                '}';
    }
}
