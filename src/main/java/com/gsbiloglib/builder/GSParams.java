package com.gsbiloglib.builder;

import com.solvadex.base.GSBaseConstants;

/**
 * Values added to every BI record: the device and the page the user came from.
 */
public class GSParams {
    private String currRefer = "";

    /** The page id ("pad") of the page in front, used as the page of click records. */
    public String getCurrRefer() {
        return currRefer;
    }

    public void setCurrRefer(String currRefer) {
        this.currRefer = currRefer == null ? "" : currRefer;
    }

    public String getDeviceId() {
        return GSBaseConstants.deviceInfoBean.getDeviceId();
    }
}
