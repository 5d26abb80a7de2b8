/*
 * Holds one lesson adjustment record with getters and setters and no logic. The top-level fields
 * name the order, card, class and lesson. Two AdjustLesson values describe the side the lesson
 * left and the side it went to, each with its own code, lesson number, time, area and
 * GSCourse.Location. Three flags say whether the record is still valid and whether it may be
 * cancelled or adjusted again. They are set independently and default to false.
 */
package com.soldador.base.entity;

/**
 * A lesson adjustment (moving one lesson to another class): the lesson moved, where from and where
 * to, and what can still be done with it.
 */
public class GSAdjustLogsItems {
    private String orderId;
    private String cardCode;
    private String name;
    private String semester;
    private String wayOfTeaching;
    /**
     * lessonNo is a String here and again inside each AdjustLesson. Nothing here keeps the three
     * in step, so the two sides can carry different numbers.
     */
    private String lessonNo;
    private String topic;
    /**
     * Both sides are null until set, so check one before reading its fields.
     */
    private AdjustLesson adjustIn;
    private AdjustLesson adjustOut;
    /**
     * Because all three flags default to false, a record with none of them set reads as invalid
     * and as neither cancelable nor adjustable.
     */
    private boolean valid;
    private boolean cancelable;
    private boolean adjustable;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSemester() {
        return semester;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public String getWayOfTeaching() {
        return wayOfTeaching;
    }

    public void setWayOfTeaching(String wayOfTeaching) {
        this.wayOfTeaching = wayOfTeaching;
    }

    public String getLessonNo() {
        return lessonNo;
    }

    public void setLessonNo(String lessonNo) {
        this.lessonNo = lessonNo;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public AdjustLesson getAdjustIn() {
        return adjustIn;
    }

    public void setAdjustIn(AdjustLesson adjustIn) {
        this.adjustIn = adjustIn;
    }

    public AdjustLesson getAdjustOut() {
        return adjustOut;
    }

    public void setAdjustOut(AdjustLesson adjustOut) {
        this.adjustOut = adjustOut;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isAdjustable() {
        return adjustable;
    }

    public void setAdjustable(boolean adjustable) {
        this.adjustable = adjustable;
    }

    /**
     * One side of an adjustment: the class and lesson, its time and where it is held.
     */
    public static class AdjustLesson {
        /**
         * code identifies this side's class; there is no class name field at this level.
         */
        private String code;
        private String lessonNo;
        /**
         * Plain text, not parsed here.
         */
        private String time;
        private String areaName;
        /**
         * Reuses the nested Location type of GSCourse, so this class depends on that one; it is
         * null until set.
         */
        private GSCourse.Location location;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getLessonNo() {
            return lessonNo;
        }

        public void setLessonNo(String lessonNo) {
            this.lessonNo = lessonNo;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public GSCourse.Location getLocation() {
            return location;
        }

        public void setLocation(GSCourse.Location location) {
            this.location = location;
        }
    }
}
