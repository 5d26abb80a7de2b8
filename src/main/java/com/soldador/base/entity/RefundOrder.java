/*
 * Carries one refundable order through Android's Parcelable mechanism. writeToParcel writes id,
 * cardCode, className and amount, then select as one byte, and the Parcel constructor reads them
 * back in that same order. CREATOR is the static factory Android uses to rebuild single objects
 * and arrays from a Parcel.
 */
package com.soldador.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A paid order that can be refunded; picked on one screen and handed back as a Parcelable list.
 * select is the picker's own state.
 */
public class RefundOrder implements Parcelable {
    private String id;
    private String cardCode;
    private String className;
    private String amount;
    private boolean select;

    /**
     * A no-argument constructor, so an order can be created empty and filled through the setters.
     */
    public RefundOrder() {
    }

    /**
     * Reads must follow writeToParcel's write order field by field. A new field has to go in the
     * same position in both methods, or values shift into the wrong fields.
     */
    protected RefundOrder(Parcel in) {
        id = in.readString();
        cardCode = in.readString();
        className = in.readString();
        amount = in.readString();
        // A boolean travels as a byte: true is written as 1 and false as 0, and any nonzero byte
        // reads back as true.
        select = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(cardCode);
        dest.writeString(className);
        dest.writeString(amount);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returning 0 declares no special contents, such as file descriptors, in the parcel.
        return 0;
    }

    public static final Creator<RefundOrder> CREATOR = new Creator<RefundOrder>() {
        @Override
        public RefundOrder createFromParcel(Parcel in) {
            return new RefundOrder(in);
        }

        @Override
        public RefundOrder[] newArray(int size) {
            return new RefundOrder[size];
        }
    };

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

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
