/*
 * Holds one bound account's type, nickname and unionId as strings; the accessors pass values
 * through unchanged, and each field is null until set.
 */
package com.soldador.base.entity;

/**
 * A third-party account bound to the student (type "0" is WeChat).
 */
public class GSStudentExternal {
    /**
     * type is a string code, matched by text such as "0".
     */
    private String type;
    private String nickName;
    private String unionId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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
}
