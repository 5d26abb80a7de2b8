/*
 * Pairs a message category, given by an int kind and a display name, with a nested holder for that
 * category's newest message; all members are plain stored values with no checks.
 */
package com.soldador.base.entity;

/**
 * A message category on the message home page with its latest message.
 */
public class GSHomeMsg {
    /**
     * Defaults to 0 when never set, and nothing here ties this number to kindName.
     */
    private int kind;
    private String kindName;
    private LatestMsg latestMsg;

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getKindName() {
        return kindName;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public LatestMsg getLatestMsg() {
        return latestMsg;
    }

    public void setLatestMsg(LatestMsg latestMsg) {
        this.latestMsg = latestMsg;
    }

    public static class LatestMsg {
        private String content;
        /**
         * Kept as text exactly as set; no date parsing happens here.
         */
        private String createdOn;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public void setCreatedOn(String createdOn) {
            this.createdOn = createdOn;
        }
    }
}
