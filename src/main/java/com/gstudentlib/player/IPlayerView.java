package com.gstudentlib.player;

/**
 * Tags that tell the players of a question apart in {@link OnPlayerStatusListener} calls.
 */
public interface IPlayerView {
    /** The player of the model answer. */
    int TAG_ANSWER_PLAYER = 1;
    /** The player of the student's recorded answer. */
    int TAG_STUDENT_ANSWER_PLAYER = 2;
}
