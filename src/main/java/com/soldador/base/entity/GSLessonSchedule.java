package com.soldador.base.entity;

/**
 * A lesson schedule request from a web page.
 */
public class GSLessonSchedule {
    private String cardCode;

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }
}
