/*
 * Holds one class as a plain mutable bean: each field is written by its setter and read back by
 * its getter, with no checks, conversions or defaults beyond Java's own (null for object fields,
 * false for the booleans). The type nests inside itself, because complimentaryCourses and records
 * are lists of GSCourse, so one course can carry whole other courses. Location and Video are small
 * nested beans for the place and the video links. All three classes implement Serializable, so a
 * course and everything reachable from it can be written out in one piece, which works only if
 * every object it refers to is serializable too.
 */
package com.soldador.base.entity;

import com.soldador.base.web.entity.ShareEntity;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A class (course) as the server describes it in lists, details, orders and renewal records.
 * Counts and prices arrive as strings.
 */
public class GSCourse implements Serializable {
    /**
     * Kept as the text that arrives. The class does not override equals or hashCode, so two
     * instances with the same id are still different objects to a HashSet or to List.contains.
     */
    private String id;
    private String code;
    private String name;
    private String classTypeCode;
    /**
     * year and semester are free text, with no range or format enforced here.
     */
    private String year;
    private String semester;
    private String wayOfTeaching;
    private String classStatus;
    private String status;
    private String classTime;
    private String areaName;
    /**
     * price, originalPrice, remainingPrice and remainingWithFinishedPrice are compared as text
     * unless parsed first, so "9" sorts after "10". Parse them to a number before any sum or
     * comparison. A null or non-numeric value makes that parse throw.
     */
    private String price;
    private String originalPrice;
    private String remainingPrice;
    private String remainingWithFinishedPrice;
    /**
     * lessonNum, lessonCnt and lessonCount are three independent fields, each with its own
     * accessors. Setting one leaves the other two unchanged, so a reader must know which one the
     * source filled.
     */
    private String lessonNum;
    private String lessonCnt;
    private String lessonCount;
    /**
     * Nothing here derives one count from another. With lessonNum "10" and hadLessonNum "4",
     * remainingLessonNum still holds whatever was set, not a computed "6".
     */
    private String hadLessonNum;
    /**
     * hasEndLesson and hasEndLessonNum are separate strings. Neither is updated when the other
     * changes.
     */
    private String hasEndLesson;
    private String remainingLessonNum;
    private String remainingLessonWithFinishedNum;
    private String adjustTimesBalance;
    private String className;
    private String hasEndLessonNum;
    /**
     * hasBeginLesson is a String, not a boolean, so any yes/no test on it is a text comparison and
     * must handle null.
     */
    private String hasBeginLesson;
    private String couponUsedAmount;
    private String consumedAmount;
    /**
     * teacherNames is stored on its own. It is not built from the teachers list, and the two can
     * disagree.
     */
    private String teacherNames;
    /**
     * The list fields stay null until their setters run, so check for null before iterating.
     * Serializing a course also serializes each element of these lists, and writing throws
     * NotSerializableException if an element's class is not Serializable.
     */
    private List<TeacherEntity> teachers;
    private List<ShareEntity> services;
    private List<GSSplitedClass> items;
    /**
     * complimentaryCourses and records hold full GSCourse objects. Each element can carry its own
     * nested lists, so serialization and any recursive walk go as deep as the data does.
     */
    private List<GSCourse> complimentaryCourses;
    private List<GSCourse> records;
    private List<LessonEntity> syllabi;
    private List<GSAdvice> evaluations;
    private List<SaleRulerEntity> cdInfos;
    /**
     * Photos are plain strings, so this list never blocks serialization.
     */
    private List<String> publicityPhotos;
    private List<Video> videos;
    /**
     * features holds a single SaleRulerEntity, while cdInfos above holds a list of the same type.
     * The two are set separately.
     */
    private SaleRulerEntity features;
    private GSShareInfo shareInfo;
    /**
     * location is a nested Location bean, which is itself Serializable so that a course holding
     * one can still be serialized.
     */
    private Location location;
    private LessonEntity lesson;
    /**
     * The Date fields are mutable java.util.Date objects. Their getters hand back the stored
     * instance itself, so a caller that changes the returned Date also changes this course.
     */
    private Date beginOn;
    private Date endOn;
    private Date beginSignUpOn;
    private Date reservingOn;
    private Date recordTime;
    private String reserveStatus;
    private String targetGroup;
    private String trainingTarget;
    private String toastText;
    private String infoText;
    private String timeTips;
    private String tips;
    private String url;
    private String orderId;
    private String cardCode;
    private String buyTypeText;
    private String exitOn;
    /**
     * exitOn is kept as text, unlike the Date fields above, so it must be parsed before it is
     * compared with them.
     */
    private String applyWithdrawStatus;
    /**
     * The boolean flags are primitives and read false until set. A course whose setters were never
     * called reports not buyable, not purchased and not in the wish list.
     */
    private boolean hasQualification;
    private boolean enableBuyAll;
    private boolean existInWishList;
    private boolean buyable;
    private boolean purchased;
    private boolean canSee;
    private boolean longterm;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassTypeCode() {
        return classTypeCode;
    }

    public void setClassTypeCode(String classTypeCode) {
        this.classTypeCode = classTypeCode;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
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

    public String getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(String classStatus) {
        this.classStatus = classStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClassTime() {
        return classTime;
    }

    public void setClassTime(String classTime) {
        this.classTime = classTime;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getRemainingPrice() {
        return remainingPrice;
    }

    public void setRemainingPrice(String remainingPrice) {
        this.remainingPrice = remainingPrice;
    }

    public String getRemainingWithFinishedPrice() {
        return remainingWithFinishedPrice;
    }

    public void setRemainingWithFinishedPrice(String remainingWithFinishedPrice) {
        this.remainingWithFinishedPrice = remainingWithFinishedPrice;
    }

    public String getLessonNum() {
        return lessonNum;
    }

    public void setLessonNum(String lessonNum) {
        this.lessonNum = lessonNum;
    }

    public String getLessonCnt() {
        return lessonCnt;
    }

    public void setLessonCnt(String lessonCnt) {
        this.lessonCnt = lessonCnt;
    }

    public String getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(String lessonCount) {
        this.lessonCount = lessonCount;
    }

    public String getHadLessonNum() {
        return hadLessonNum;
    }

    public void setHadLessonNum(String hadLessonNum) {
        this.hadLessonNum = hadLessonNum;
    }

    public String getHasEndLesson() {
        return hasEndLesson;
    }

    public void setHasEndLesson(String hasEndLesson) {
        this.hasEndLesson = hasEndLesson;
    }

    public String getRemainingLessonNum() {
        return remainingLessonNum;
    }

    public void setRemainingLessonNum(String remainingLessonNum) {
        this.remainingLessonNum = remainingLessonNum;
    }

    public String getRemainingLessonWithFinishedNum() {
        return remainingLessonWithFinishedNum;
    }

    public void setRemainingLessonWithFinishedNum(String remainingLessonWithFinishedNum) {
        this.remainingLessonWithFinishedNum = remainingLessonWithFinishedNum;
    }

    public String getAdjustTimesBalance() {
        return adjustTimesBalance;
    }

    public void setAdjustTimesBalance(String adjustTimesBalance) {
        this.adjustTimesBalance = adjustTimesBalance;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getHasEndLessonNum() {
        return hasEndLessonNum;
    }

    public void setHasEndLessonNum(String hasEndLessonNum) {
        this.hasEndLessonNum = hasEndLessonNum;
    }

    public String getHasBeginLesson() {
        return hasBeginLesson;
    }

    public void setHasBeginLesson(String hasBeginLesson) {
        this.hasBeginLesson = hasBeginLesson;
    }

    public String getCouponUsedAmount() {
        return couponUsedAmount;
    }

    public void setCouponUsedAmount(String couponUsedAmount) {
        this.couponUsedAmount = couponUsedAmount;
    }

    public String getConsumedAmount() {
        return consumedAmount;
    }

    public void setConsumedAmount(String consumedAmount) {
        this.consumedAmount = consumedAmount;
    }

    public String getTeacherNames() {
        return teacherNames;
    }

    public void setTeacherNames(String teacherNames) {
        this.teacherNames = teacherNames;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to or removing from it changes this
     * course's teachers.
     */
    public List<TeacherEntity> getTeachers() {
        return teachers;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setTeachers(List<TeacherEntity> teachers) {
        this.teachers = teachers;
    }

    public List<ShareEntity> getServices() {
        return services;
    }

    public void setServices(List<ShareEntity> services) {
        this.services = services;
    }

    public List<GSSplitedClass> getItems() {
        return items;
    }

    public void setItems(List<GSSplitedClass> items) {
        this.items = items;
    }

    public List<GSCourse> getComplimentaryCourses() {
        return complimentaryCourses;
    }

    public void setComplimentaryCourses(List<GSCourse> complimentaryCourses) {
        this.complimentaryCourses = complimentaryCourses;
    }

    /**
     * Each returned record is itself a GSCourse, with the same accessors and the same null
     * defaults.
     */
    public List<GSCourse> getRecords() {
        return records;
    }

    public void setRecords(List<GSCourse> records) {
        this.records = records;
    }

    public List<LessonEntity> getSyllabi() {
        return syllabi;
    }

    public void setSyllabi(List<LessonEntity> syllabi) {
        this.syllabi = syllabi;
    }

    public List<GSAdvice> getEvaluations() {
        return evaluations;
    }

    public void setEvaluations(List<GSAdvice> evaluations) {
        this.evaluations = evaluations;
    }

    public List<SaleRulerEntity> getCdInfos() {
        return cdInfos;
    }

    public void setCdInfos(List<SaleRulerEntity> cdInfos) {
        this.cdInfos = cdInfos;
    }

    public List<String> getPublicityPhotos() {
        return publicityPhotos;
    }

    public void setPublicityPhotos(List<String> publicityPhotos) {
        this.publicityPhotos = publicityPhotos;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public SaleRulerEntity getFeatures() {
        return features;
    }

    public void setFeatures(SaleRulerEntity features) {
        this.features = features;
    }

    public GSShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(GSShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public LessonEntity getLesson() {
        return lesson;
    }

    public void setLesson(LessonEntity lesson) {
        this.lesson = lesson;
    }

    /**
     * Calling setTime on the returned Date moves this course's begin time without going through
     * setBeginOn.
     */
    public Date getBeginOn() {
        return beginOn;
    }

    public void setBeginOn(Date beginOn) {
        this.beginOn = beginOn;
    }

    public Date getEndOn() {
        return endOn;
    }

    public void setEndOn(Date endOn) {
        this.endOn = endOn;
    }

    public Date getBeginSignUpOn() {
        return beginSignUpOn;
    }

    public void setBeginSignUpOn(Date beginSignUpOn) {
        this.beginSignUpOn = beginSignUpOn;
    }

    public Date getReservingOn() {
        return reservingOn;
    }

    public void setReservingOn(Date reservingOn) {
        this.reservingOn = reservingOn;
    }

    public Date getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(Date recordTime) {
        this.recordTime = recordTime;
    }

    public String getReserveStatus() {
        return reserveStatus;
    }

    public void setReserveStatus(String reserveStatus) {
        this.reserveStatus = reserveStatus;
    }

    public String getTargetGroup() {
        return targetGroup;
    }

    public void setTargetGroup(String targetGroup) {
        this.targetGroup = targetGroup;
    }

    public String getTrainingTarget() {
        return trainingTarget;
    }

    public void setTrainingTarget(String trainingTarget) {
        this.trainingTarget = trainingTarget;
    }

    public String getToastText() {
        return toastText;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public String getTimeTips() {
        return timeTips;
    }

    public void setTimeTips(String timeTips) {
        this.timeTips = timeTips;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    public String getBuyTypeText() {
        return buyTypeText;
    }

    public void setBuyTypeText(String buyTypeText) {
        this.buyTypeText = buyTypeText;
    }

    public String getExitOn() {
        return exitOn;
    }

    public void setExitOn(String exitOn) {
        this.exitOn = exitOn;
    }

    public String getApplyWithdrawStatus() {
        return applyWithdrawStatus;
    }

    public void setApplyWithdrawStatus(String applyWithdrawStatus) {
        this.applyWithdrawStatus = applyWithdrawStatus;
    }

    /**
     * Boolean accessors use the is prefix plus the field name, so renaming a field means renaming
     * both of its accessors to keep them matched.
     */
    public boolean isHasQualification() {
        return hasQualification;
    }

    public void setHasQualification(boolean hasQualification) {
        this.hasQualification = hasQualification;
    }

    public boolean isEnableBuyAll() {
        return enableBuyAll;
    }

    public void setEnableBuyAll(boolean enableBuyAll) {
        this.enableBuyAll = enableBuyAll;
    }

    public boolean isExistInWishList() {
        return existInWishList;
    }

    public void setExistInWishList(boolean existInWishList) {
        this.existInWishList = existInWishList;
    }

    public boolean isBuyable() {
        return buyable;
    }

    public void setBuyable(boolean buyable) {
        this.buyable = buyable;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public boolean isCanSee() {
        return canSee;
    }

    public void setCanSee(boolean canSee) {
        this.canSee = canSee;
    }

    public boolean isLongterm() {
        return longterm;
    }

    public void setLongterm(boolean longterm) {
        this.longterm = longterm;
    }

    /**
     * Where a face-to-face class is held.
     */
    public static class Location implements Serializable {
        /**
         * Location fields are all strings and are set independently. No check ties code, name and
         * address together.
         */
        private String code;
        private String name;
        private String address;
        /**
         * lat and lng are text. Convert them with Double.parseDouble before using them as
         * coordinates. A null value throws NullPointerException and a blank one throws
         * NumberFormatException.
         */
        private String lat;
        private String lng;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }
    }

    /**
     * Video must be Serializable because GSCourse holds a List<Video>, and serializing a course
     * reaches every video in that list.
     */
    public static class Video implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
