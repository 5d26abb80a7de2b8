package com.solvadex.utils.update.bean;

/**
 * EventBus event about the progress of an update (1 to 5).
 */
public class UpdateEventBean {
    private int status;

    public UpdateEventBean(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
