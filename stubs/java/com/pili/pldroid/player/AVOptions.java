/*
 * Stand-in for PLDroidPlayer (com.pili.pldroid.player), which Maven Central does not serve: video
 * decoding is a native player, so only the members this app calls are here. The stand-in video
 * view plays nothing: each setVideoPath is answered, on the main thread, with
 * PLOnErrorListener.ERROR_CODE_OPEN_FAILED.
 */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/** Player options by name. */
public class AVOptions {

    private final Map<String, Object> options = new HashMap<>();

    public void setInteger(String name, int value) {
        options.put(name, value);
    }

    public void setString(String name, String value) {
        options.put(name, value);
    }

    public void setStringArray(String name, String[] value) {
        options.put(name, value);
    }
}
