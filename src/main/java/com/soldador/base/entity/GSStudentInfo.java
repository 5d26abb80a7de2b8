/*
 * Keeps one student's profile as plain fields that a parser fills through the setters and the app
 * reads through the getters; no accessor checks, converts or copies anything. Most values,
 * including grade, goldNum, verifyState and memberLevel, are held as strings, so any arithmetic or
 * numeric comparison needs the caller to parse them. The two booleans default to false, and the
 * object and list fields stay null until set.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * A student of the logged-in account: identity, school and grade, login token, avatar, address,
 * membership and bound third-party accounts. infoCompleted is "true" once the profile is complete.
 */
public class GSStudentInfo {
    private String code;
    private String name;
    private String phone;
    private String gender;
    private String icon;
    private String headerImgUrl;
    private String birthday;
    /**
     * studentId, userId, gsId and code are four separate string fields; nothing here links them,
     * so each must be set from its own source.
     */
    private String studentId;
    private String userId;
    private String gsId;
    /**
     * loginToken is a plain field here, so it is only as current as the last setLoginToken call.
     */
    private String loginToken;
    /**
     * grade and gradeName are kept side by side, and school, schoolId and schoolName likewise,
     * with no code keeping each group in step when one of them changes.
     */
    private String grade;
    private String gradeName;
    private String school;
    private String schoolId;
    private String schoolName;
    private String schoolCardNo;
    private String verifyState;
    private String memberLevel;
    /**
     * goldNum is text; for example "12" must be parsed before adding coins, since "12" + 3 in Java
     * gives the string "123".
     */
    private String goldNum;
    /**
     * infoCompleted is a string, so test it with "true".equals(infoCompleted), which is also false
     * when the field is null.
     */
    private String infoCompleted;
    private GSAddress address;
    /**
     * The list is returned as the same reference that was set, so adding an account through
     * getExternalAccounts changes this student; it is null when no list was set.
     */
    private List<GSStudentExternal> externalAccounts;
    /**
     * newStudent uses an is-getter while newlyRegistered uses a get-getter; bean tools map both to
     * their field names for primitive booleans, and renaming a getter renames the property.
     */
    private boolean newStudent;
    private boolean newlyRegistered;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public void setHeaderImgUrl(String headerImgUrl) {
        this.headerImgUrl = headerImgUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGsId() {
        return gsId;
    }

    public void setGsId(String gsId) {
        this.gsId = gsId;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolCardNo() {
        return schoolCardNo;
    }

    public void setSchoolCardNo(String schoolCardNo) {
        this.schoolCardNo = schoolCardNo;
    }

    public String getVerifyState() {
        return verifyState;
    }

    public void setVerifyState(String verifyState) {
        this.verifyState = verifyState;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public String getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(String goldNum) {
        this.goldNum = goldNum;
    }

    public String getInfoCompleted() {
        return infoCompleted;
    }

    public void setInfoCompleted(String infoCompleted) {
        this.infoCompleted = infoCompleted;
    }

    public GSAddress getAddress() {
        return address;
    }

    public void setAddress(GSAddress address) {
        this.address = address;
    }

    public List<GSStudentExternal> getExternalAccounts() {
        return externalAccounts;
    }

    public void setExternalAccounts(List<GSStudentExternal> externalAccounts) {
        this.externalAccounts = externalAccounts;
    }

    public boolean isNewStudent() {
        return newStudent;
    }

    public void setNewStudent(boolean newStudent) {
        this.newStudent = newStudent;
    }

    public boolean getNewlyRegistered() {
        return newlyRegistered;
    }

    public void setNewlyRegistered(boolean newlyRegistered) {
        this.newlyRegistered = newlyRegistered;
    }
}
