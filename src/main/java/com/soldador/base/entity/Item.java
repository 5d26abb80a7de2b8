/*
 * Describes one lesson row of the study report. Each duration is split into an hours field and a
 * minutes field rather than stored as one total. Rewards and the attendance code are plain ints,
 * kept alongside a display name for the attendance state. No field is computed from another, so
 * each hours and minutes pair, and the code and its name, agree only as far as the setter calls
 * make them.
 */
package com.soldador.base.entity;

/**
 * One lesson of the study report: time online and on camera, rewards and attendance.
 */
public class Item {
    /**
     * Kept as a String. If rows are sorted by it, the comparison is textual, so "10" comes before
     * "2".
     */
    private String lessonNo;
    private String lecturesName;
    /**
     * A total in minutes is onlineTimeHours * 60 + onlineTimeMinutes; for example, 1 and 25 give
     * 85. Nothing here keeps minutes below 60 or non-negative.
     */
    private int onlineTimeHours;
    private int onlineTimeMinutes;
    private int cameraTimeHours;
    private int cameraTimeMinutes;
    /**
     * Uses the same hours and minutes split as the online and camera times.
     */
    private int lagTimeHours;
    private int lagTimeMinutes;
    private int coinCount;
    private int trophyCount;
    /**
     * A numeric code stored next to attendanceStatusName. The class does not map one to the other.
     */
    private int attendanceStatus;
    private String attendanceStatusName;

    public String getLessonNo() {
        return lessonNo;
    }

    public void setLessonNo(String lessonNo) {
        this.lessonNo = lessonNo;
    }

    public String getLecturesName() {
        return lecturesName;
    }

    public void setLecturesName(String lecturesName) {
        this.lecturesName = lecturesName;
    }

    public int getOnlineTimeHours() {
        return onlineTimeHours;
    }

    public void setOnlineTimeHours(int onlineTimeHours) {
        this.onlineTimeHours = onlineTimeHours;
    }

    public int getOnlineTimeMinutes() {
        return onlineTimeMinutes;
    }

    public void setOnlineTimeMinutes(int onlineTimeMinutes) {
        this.onlineTimeMinutes = onlineTimeMinutes;
    }

    public int getCameraTimeHours() {
        return cameraTimeHours;
    }

    public void setCameraTimeHours(int cameraTimeHours) {
        this.cameraTimeHours = cameraTimeHours;
    }

    public int getCameraTimeMinutes() {
        return cameraTimeMinutes;
    }

    public void setCameraTimeMinutes(int cameraTimeMinutes) {
        this.cameraTimeMinutes = cameraTimeMinutes;
    }

    public int getLagTimeHours() {
        return lagTimeHours;
    }

    public void setLagTimeHours(int lagTimeHours) {
        this.lagTimeHours = lagTimeHours;
    }

    public int getLagTimeMinutes() {
        return lagTimeMinutes;
    }

    public void setLagTimeMinutes(int lagTimeMinutes) {
        this.lagTimeMinutes = lagTimeMinutes;
    }

    public int getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }

    public int getTrophyCount() {
        return trophyCount;
    }

    public void setTrophyCount(int trophyCount) {
        this.trophyCount = trophyCount;
    }

    public int getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(int attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public String getAttendanceStatusName() {
        return attendanceStatusName;
    }

    public void setAttendanceStatusName(String attendanceStatusName) {
        this.attendanceStatusName = attendanceStatusName;
    }
}
