package com.soldador.largeclasshomework.mvp.model.entity;

/**
 * One cell of the answer card: the question number and whether it is answered.
 */
public class AnswerCardEntity {
    private int index;
    private boolean done;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean getDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
