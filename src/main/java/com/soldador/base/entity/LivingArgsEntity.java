/*
 * Bundles the values needed to join a live room with the class and lesson names. All of them are
 * Strings passed through unchanged.
 */
package com.soldador.base.entity;

/**
 * What is needed to enter a live lesson, including the live channel it runs on.
 */
public class LivingArgsEntity {
    private String liveChannel; // 直播通道
    private String roomId; // 直播间
    private String userId; // 进入直播间的用户
    private String userSig; // 直播间签名
    /**
     * The class and lesson names are display text kept beside the join values. Nothing here checks
     * that any field is set, so each one is null until its setter runs.
     */
    private String className;
    private String lessonName;

    public String getLiveChannel() {
        return liveChannel;
    }

    public void setLiveChannel(String liveChannel) {
        this.liveChannel = liveChannel;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returned exactly as stored. The signature is neither built nor checked here.
     */
    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }
}
