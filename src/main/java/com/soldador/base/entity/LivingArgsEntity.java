package com.soldador.base.entity;

/**
 * What is needed to enter a live lesson, including the live channel it runs on.
 */
public class LivingArgsEntity {
    private String liveChannel;

    public String getLiveChannel() {
        return liveChannel;
    }

    public void setLiveChannel(String liveChannel) {
        this.liveChannel = liveChannel;
    }
}
