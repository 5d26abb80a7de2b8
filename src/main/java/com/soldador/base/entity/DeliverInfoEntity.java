/*
 * Plain holder of one delivery: its id, card code, status and address behind getters and setters,
 * plus two public fields used directly.
 */
package com.soldador.base.entity;

import com.soldador.base.entity.GSAddress;

/**
 * One delivery of teaching material for a class in an order. IsTextbookClass and TextbookName are
 * read as fields under their JSON names.
 */
public class DeliverInfoEntity {
    private String id;
    private String cardCode;
    /**
     * A boxed Integer, so it stays null when no status is given rather than reading 0. Unboxing it
     * to int while it is null throws.
     */
    private Integer deliverStatus;
    private String deliverStatusText;
    /**
     * Null until set.
     */
    private GSAddress deliveryAddress;

    /**
     * Public with no accessors, so callers read and write these fields directly. As a primitive,
     * IsTextbookClass reads false when missing.
     */
    public boolean IsTextbookClass;
    public String TextbookName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public Integer getDeliverStatus() {
        return deliverStatus;
    }

    public void setDeliverStatus(Integer deliverStatus) {
        this.deliverStatus = deliverStatus;
    }

    public String getDeliverStatusText() {
        return deliverStatusText;
    }

    public void setDeliverStatusText(String deliverStatusText) {
        this.deliverStatusText = deliverStatusText;
    }

    public GSAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(GSAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }
}
