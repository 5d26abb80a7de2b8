package com.soldador.newgrouplive.service.entity;

/**
 * The AI score and diamonds awarded for an English evaluation.
 */
public class EnglishEvaluateEntity {
    private int score;
    private int diamond;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }
}
