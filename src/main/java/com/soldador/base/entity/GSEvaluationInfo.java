package com.soldador.base.entity;

/**
 * Whether there is a new class evaluation to fill in.
 */
public class GSEvaluationInfo {
    private boolean haveNew;

    public boolean isHaveNew() {
        return haveNew;
    }

    public void setHaveNew(boolean haveNew) {
        this.haveNew = haveNew;
    }
}
