/*
 * Maps each scoring mode to a scoring type string, a time value and a numeric topic type;
 * getType(int) looks a mode up by its topic type.
 */
package com.soldador.englishhomework.status;

public enum TYPE {
    WORD("en.word.score", 5, 8),
    SENT("en.sent.score", 40, 9),
    PRED("en.pred.score", 120, 10),
    AITALK("en.sent.recscore", 40, 11);

    private String type;
    private int time;
    private int topicType;

    TYPE(String type, int time, int topicType) {
        this.type = type;
        this.time = time;
        this.topicType = topicType;
    }

    public int getTopicType() {
        return topicType;
    }

    public String getType() {
        return type;
    }

    public int getTime() {
        return time;
    }
    /**
     * Topic types 8, 9 and 11 give WORD, SENT and AITALK; any other number, including 10, falls
     * back to PRED.
     */
    public static TYPE getType(int topicType) {
        if (WORD.getTopicType() == topicType) {
            return WORD;
        }
        if (SENT.getTopicType() == topicType) {
            return SENT;
        }
        if (AITALK.getTopicType() == topicType) {
            return AITALK;
        }
        return PRED;
    }
}
