/*
 * Gathers the data of one transfer: the order id, three amounts kept as strings, a deadline in
 * seconds, two flags, an optional address and the two GSCourse classes. The accessors only store
 * and return references, so the GSAddress and GSCourse objects are shared with whoever set them.
 */
package com.soldador.base.entity;

/**
 * A class transfer: the class left and the class joined, the amounts on each side, what is left
 * to pay and within how many seconds, and whether the new class needs a delivery address.
 */
public class GSTransOrderDetail {
    private String orderId;
    /**
     * amount, transferInAmount and transferOutAmount are separate strings; nothing here derives
     * one from the others, so callers parse them before any arithmetic.
     */
    private String amount;
    private String transferInAmount;
    private String transferOutAmount;
    /**
     * learningKitTips is display text stored as received.
     */
    private String learningKitTips;
    /**
     * expiredAfterSeconds is an int that defaults to 0; a countdown started from, say, 900 lasts
     * fifteen minutes, and 0 leaves no time at all.
     */
    private int expiredAfterSeconds;
    private boolean hasOriginalReserve;
    /**
     * needDeliveryAddress and deliveryAddress are set independently, so the flag can be true while
     * the address is still null; check both.
     */
    private boolean needDeliveryAddress;
    private GSAddress deliveryAddress;
    /**
     * Both classes stay null until their setters are called.
     */
    private GSCourse transferInClass;
    private GSCourse transferOutClass;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransferInAmount() {
        return transferInAmount;
    }

    public void setTransferInAmount(String transferInAmount) {
        this.transferInAmount = transferInAmount;
    }

    public String getTransferOutAmount() {
        return transferOutAmount;
    }

    public void setTransferOutAmount(String transferOutAmount) {
        this.transferOutAmount = transferOutAmount;
    }

    public String getLearningKitTips() {
        return learningKitTips;
    }

    public void setLearningKitTips(String learningKitTips) {
        this.learningKitTips = learningKitTips;
    }

    public int getExpiredAfterSeconds() {
        return expiredAfterSeconds;
    }

    public void setExpiredAfterSeconds(int expiredAfterSeconds) {
        this.expiredAfterSeconds = expiredAfterSeconds;
    }

    public boolean isHasOriginalReserve() {
        return hasOriginalReserve;
    }

    public void setHasOriginalReserve(boolean hasOriginalReserve) {
        this.hasOriginalReserve = hasOriginalReserve;
    }

    public boolean isNeedDeliveryAddress() {
        return needDeliveryAddress;
    }

    public void setNeedDeliveryAddress(boolean needDeliveryAddress) {
        this.needDeliveryAddress = needDeliveryAddress;
    }

    public GSAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(GSAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public GSCourse getTransferInClass() {
        return transferInClass;
    }

    public void setTransferInClass(GSCourse transferInClass) {
        this.transferInClass = transferInClass;
    }

    public GSCourse getTransferOutClass() {
        return transferOutClass;
    }

    public void setTransferOutClass(GSCourse transferOutClass) {
        this.transferOutClass = transferOutClass;
    }
}
