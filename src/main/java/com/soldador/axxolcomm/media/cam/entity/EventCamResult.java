package com.soldador.axxolcomm.media.cam.entity;

import java.util.ArrayList;

/**
 * EventBus event with the pictures picked or taken: whether it worked, what kind of result it is
 * (3 closes the gallery too) and the picture paths.
 */
public class EventCamResult {
    private boolean success;
    private int type;
    private ArrayList<String> paths;

    public EventCamResult(boolean success, int type, ArrayList<String> paths) {
        this.success = success;
        this.type = type;
        this.paths = paths;
    }

    @Override
    public String toString() {
        return "EventCamResult{success=" + success + ", type=" + type + ", paths=" + paths + "}";
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }
}
