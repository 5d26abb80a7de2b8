package com.soldador.base.entity;

/**
 * The result of a refund application: its id and the tip about teaching material to send back.
 */
public class CourseManagerInfo {
    private String applyId;
    private String learningKitTips;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getLearningKitTips() {
        return learningKitTips;
    }

    public void setLearningKitTips(String learningKitTips) {
        this.learningKitTips = learningKitTips;
    }
}
