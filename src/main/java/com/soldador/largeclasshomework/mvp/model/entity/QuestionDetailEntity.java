/*
 * A plain holder whose subQuestionList nests more of the same type, so a question can carry
 * sub-questions to any depth. answerSize and answerParsing are stored separately, and nothing here
 * keeps the count equal to the list's length. Lists left unset stay null.
 */
package com.soldador.largeclasshomework.mvp.model.entity;

import java.util.List;

/**
 * A question of the large-class homework, as far as its answer count goes.
 */
public class QuestionDetailEntity {
    private int answerSize;
    private List<String> answerParsing;
    private List<QuestionDetailEntity> subQuestionList;

    public int getAnswerSize() {
        return answerSize;
    }

    public void setAnswerSize(int answerSize) {
        this.answerSize = answerSize;
    }

    public List<String> getAnswerParsing() {
        return answerParsing;
    }

    public void setAnswerParsing(List<String> answerParsing) {
        this.answerParsing = answerParsing;
    }

    public List<QuestionDetailEntity> getSubQuestionList() {
        return subQuestionList;
    }

    public void setSubQuestionList(List<QuestionDetailEntity> subQuestionList) {
        this.subQuestionList = subQuestionList;
    }
}
