/*
 * Holds the WeChat user's nickname, unionId, avatar URL and sex as strings, plus a
 * GSStudentInfoPackage; the accessors pass values through unchanged.
 */
package com.soldador.base.entity;

/**
 * A WeChat login or binding result: the WeChat user and, for a login, the login package.
 */
public class GSWXLogin {
    private String nickName;
    private String unionId;
    private String headImgUrl;
    private String sex;
    /**
     * loginInfo stays null unless setLoginInfo is called, so code that treats the result as a
     * login must check it before reading tokens or students.
     */
    private GSStudentInfoPackage loginInfo;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public GSStudentInfoPackage getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(GSStudentInfoPackage loginInfo) {
        this.loginInfo = loginInfo;
    }
}
