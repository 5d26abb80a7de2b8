/*
 * Holds a message's stored fields, a list of attached class entries and a nested description of
 * its action button. The message and its button are separate objects, linked only by the
 * parameterList reference. All accessors read or write a field directly, and lists are stored by
 * reference rather than copied.
 */
package com.soldador.base.entity;

import java.util.List;

/**
 * A message: title, text, date, read flag, extra class information, and what tapping its button
 * opens.
 */
public class GSMessage {
    private String id;
    private String title;
    private String content;
    private String date;
    /**
     * Defaults to false, so isRead reports false until setRead(true) is called.
     */
    private boolean read;
    private List<GSMsgExtral> extendInfos;
    /**
     * Null when no button has been set, so callers reading btnText or pageName through it must
     * check for null first.
     */
    private ParameterList parameterList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public List<GSMsgExtral> getExtendInfos() {
        return extendInfos;
    }

    public void setExtendInfos(List<GSMsgExtral> extendInfos) {
        this.extendInfos = extendInfos;
    }

    public ParameterList getParameterList() {
        return parameterList;
    }

    public void setParameterList(ParameterList parameterList) {
        this.parameterList = parameterList;
    }

    /**
     * The message's button: its text, the page it opens, whether that page is native, and extra
     * name/value parameters.
     */
    public static class ParameterList {
        private String btnText;
        private String pageName;
        /**
         * Extra name/value pairs as GSNormal entries. Their order and any duplicate names are kept
         * as given, since the list is stored unchanged.
         */
        private List<GSNormal> parameters;

        /**
         * Defaults to false; its accessors are named getIsNative and setIsNative rather than
         * isNative.
         */
        private boolean isNative;

        public boolean getIsNative() {
            return isNative;
        }

        public void setIsNative(boolean isNative) {
            this.isNative = isNative;
        }

        public String getBtnText() {
            return btnText;
        }

        public void setBtnText(String btnText) {
            this.btnText = btnText;
        }

        public String getPageName() {
            return pageName;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public List<GSNormal> getParameters() {
            return parameters;
        }

        public void setParameters(List<GSNormal> parameters) {
            this.parameters = parameters;
        }
    }
}
