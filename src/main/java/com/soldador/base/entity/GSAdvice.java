/*
 * Carries one student's evaluation of a class, the name and icon shown beside it, and a second
 * Evaluation for a later follow-up. Both the outer class and the nested Evaluation implement
 * Serializable, so a GSAdvice can be passed whole wherever Java serialization is used. Each
 * Evaluation keeps its time, stars, text and tags as plain strings, with no parsing or checking.
 */
package com.soldador.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A student's evaluation of a class, with an optional follow-up evaluation.
 */
public class GSAdvice implements Serializable {
    private String name;
    private String icon;
    private Evaluation evaluation;
    /**
     * Stays null unless setAdditionalEvaluation is called, so a reader must check it before use.
     */
    private Evaluation additionalEvaluation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Evaluation getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(Evaluation evaluation) {
        this.evaluation = evaluation;
    }

    public Evaluation getAdditionalEvaluation() {
        return additionalEvaluation;
    }

    public void setAdditionalEvaluation(Evaluation additionalEvaluation) {
        this.additionalEvaluation = additionalEvaluation;
    }

    /**
     * Stars, text and tags of one evaluation, and when it was written.
     */
    public static class Evaluation implements Serializable {
        private String createdOn;
        private String stars;
        private String opinion;
        /**
         * Serializing an Evaluation succeeds only if the list stored here is itself serializable,
         * because List does not extend Serializable.
         */
        private List<String> tags;

        public String getCreatedOn() {
            return createdOn;
        }

        public void setCreatedOn(String createdOn) {
            this.createdOn = createdOn;
        }

        public String getStars() {
            return stars;
        }

        public void setStars(String stars) {
            this.stars = stars;
        }

        public String getOpinion() {
            return opinion;
        }

        public void setOpinion(String opinion) {
            this.opinion = opinion;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }
}
