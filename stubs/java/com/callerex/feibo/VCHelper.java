/*
 * Stand-in for the live-room engine's entry (com.callerex live SDK), which Maven Central does not
 * serve: the live classroom is an engine that this build does not run. Entering a room only says
 * so; the room asked for is kept, as the engine would hold it, so that a later joinRoom rejoins it.
 */
package com.callerex.feibo;

import android.app.Activity;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class VCHelper {

    private static Map<String, Object> lastRoom;

    private final Activity activity;

    public VCHelper(Activity activity) {
        this.activity = activity;
    }

    /** Enters the room that the parameters name (room, user, nickname, client type ...). */
    public void enterRoom(Map<String, Object> params) {
        lastRoom = params == null ? null : new HashMap<>(params);
        notRunning(activity);
    }

    /** Rejoins the room last entered. */
    public void joinRoom(Activity activity) {
        notRunning(activity != null ? activity : this.activity);
    }

    /** The room last asked for, or null. */
    public static Map<String, Object> getLastRoom() {
        return lastRoom;
    }

    private static void notRunning(Activity activity) {
        if (activity != null) {
            Toast.makeText(activity, "直播课堂暂不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
