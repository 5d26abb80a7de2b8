package com.soldador.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A feedback (work sheet) type and its sub-types. Passed between screens as Serializable. The
 * feedback form also sends its extra fields (name, type, value) in this shape.
 */
public class GSFeedBack implements Serializable {
    private String id;
    private String typeName;
    private List<GSFeedBack> childTypeList;
    private String name;
    private String type;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<GSFeedBack> getChildTypeList() {
        return childTypeList;
    }

    public void setChildTypeList(List<GSFeedBack> childTypeList) {
        this.childTypeList = childTypeList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
