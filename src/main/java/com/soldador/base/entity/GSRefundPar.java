package com.soldador.base.entity;

import java.util.List;

/**
 * The classes whose price difference can be refunded.
 */
public class GSRefundPar {
    private List<GSComingIntoEffectItems> executedItems;

    public List<GSComingIntoEffectItems> getExecutedItems() {
        return executedItems;
    }

    public void setExecutedItems(List<GSComingIntoEffectItems> executedItems) {
        this.executedItems = executedItems;
    }
}
