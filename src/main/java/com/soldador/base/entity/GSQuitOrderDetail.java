/*
 * Describes one refund order as stored fields, a nested object for the class being refunded and a
 * list of log entries typed as GSOrderList; each accessor reads or writes one field. The outer
 * object and RefundedClass each hold their own remainingLesson, set independently. Money and coin
 * figures are strings, so nothing here parses or totals them.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * A refund (class withdrawal) order: its status, the class refunded, the amounts and the log.
 */
public class GSQuitOrderDetail {
    private String status;
    /**
     * statusTime is text set alongside status, but the two are not linked or updated together
     * here.
     */
    private String statusTime;
    private String amount;
    private String lesson;
    /**
     * Independent of RefundedClass.remainingLesson: setting one leaves the other unchanged, so "3"
     * here and null inside refundedClass can coexist.
     */
    private String remainingLesson;
    /**
     * realPayAmount, usedAmount and amount are separate strings with no arithmetic between them;
     * setting "200" and "50" here does not fill amount.
     */
    private String realPayAmount;
    private String usedAmount;
    /**
     * The coin figures realPayGold, usedGold and gold are likewise stored separately with no
     * calculation.
     */
    private String realPayGold;
    private String usedGold;
    private String gold;
    /**
     * Null until set, so callers must check it before reading the class details.
     */
    private RefundedClass refundedClass;
    /**
     * Stored by reference and returned unchanged, so entries keep whatever order the setter's list
     * had.
     */
    private List<GSOrderList> logs;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(String statusTime) {
        this.statusTime = statusTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getLesson() {
        return lesson;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public String getRemainingLesson() {
        return remainingLesson;
    }

    public void setRemainingLesson(String remainingLesson) {
        this.remainingLesson = remainingLesson;
    }

    public String getRealPayAmount() {
        return realPayAmount;
    }

    public void setRealPayAmount(String realPayAmount) {
        this.realPayAmount = realPayAmount;
    }

    public String getUsedAmount() {
        return usedAmount;
    }

    public void setUsedAmount(String usedAmount) {
        this.usedAmount = usedAmount;
    }

    public String getRealPayGold() {
        return realPayGold;
    }

    public void setRealPayGold(String realPayGold) {
        this.realPayGold = realPayGold;
    }

    public String getUsedGold() {
        return usedGold;
    }

    public void setUsedGold(String usedGold) {
        this.usedGold = usedGold;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public RefundedClass getRefundedClass() {
        return refundedClass;
    }

    public void setRefundedClass(RefundedClass refundedClass) {
        this.refundedClass = refundedClass;
    }

    public List<GSOrderList> getLogs() {
        return logs;
    }

    public void setLogs(List<GSOrderList> logs) {
        this.logs = logs;
    }

    /**
     * The class being refunded.
     */
    public static class RefundedClass {
        /**
         * RefundedClass keeps its class details as strings set one by one; lessonNum and
         * remainingLesson are not derived from each other.
         */
        private String className;
        private String semester;
        private String wayOfTeaching;
        private String classTime;
        private String lessonNum;
        private String areaName;
        private String remainingLesson;
        /**
         * The teacher list is stored by reference and is null until set.
         */
        private List<GSShoppingTeacherClass> teachers;

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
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

        public String getClassTime() {
            return classTime;
        }

        public void setClassTime(String classTime) {
            this.classTime = classTime;
        }

        public String getLessonNum() {
            return lessonNum;
        }

        public void setLessonNum(String lessonNum) {
            this.lessonNum = lessonNum;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getRemainingLesson() {
            return remainingLesson;
        }

        public void setRemainingLesson(String remainingLesson) {
            this.remainingLesson = remainingLesson;
        }

        public List<GSShoppingTeacherClass> getTeachers() {
            return teachers;
        }

        public void setTeachers(List<GSShoppingTeacherClass> teachers) {
            this.teachers = teachers;
        }
    }
}
