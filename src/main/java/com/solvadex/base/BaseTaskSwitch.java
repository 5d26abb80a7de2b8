package com.solvadex.base;

/**
 * Foreground/background switching of the whole app.
 */
public class BaseTaskSwitch {

    public interface OnTaskSwitchListener {
        void onTaskSwitchToForeground();

        void onTaskSwitchToBackground();
    }
}
