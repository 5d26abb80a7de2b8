/*
 * Holds a read-aloud question as VoiceControlPredView reads it through
 * IContentView.getEnglishVoiceQuestionsBean: audioUrl feeds the model-reading button,
 * studentAnswerParsing the play-mine button, and corrected decides whether recording is still
 * offered. Its fields are plain, with getters and setters. Ints left unset stay 0, and strings and
 * the list left unset stay null, which the view treats as nothing to play.
 */
package com.soldador.englishhomework.entity.voice;

import java.util.List;

/**
 * One English read-aloud question: its text, the student's last result and the per-word results.
 */
public class EnglishVoiceQuestionsBean {
    private int position;
    private int topicType;
    private String contentText;
    private String contentShowText;
    /** The model reading of the text. */
    private String audioUrl;
    private String paraphrase;
    private int answerResult;
    private int trueAnswerResult;
    private int submitStatus;
    private int parentSubmitStatus;
    private int correctSubmit;
    /**
     * A value of 1 hides the record button in notifyDataSetChanged whatever the opt mode; any
     * other value, the default 0 included, leaves the choice to optMode.
     */
    private int corrected;
    /**
     * The play-mine button passes this to the student-answer player; notifyDataSetChanged hides
     * that button when this is null or empty, or when no such player was added.
     */
    private String studentAnswerParsing;
    private List<StudentEnglishHomeworkResultsBean> studentEnglishHomeworkResults;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getContentShowText() {
        return contentShowText;
    }

    public void setContentShowText(String contentShowText) {
        this.contentShowText = contentShowText;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getParaphrase() {
        return paraphrase;
    }

    public void setParaphrase(String paraphrase) {
        this.paraphrase = paraphrase;
    }

    public int getAnswerResult() {
        return answerResult;
    }

    public void setAnswerResult(int answerResult) {
        this.answerResult = answerResult;
    }

    public int getTrueAnswerResult() {
        return trueAnswerResult;
    }

    public void setTrueAnswerResult(int trueAnswerResult) {
        this.trueAnswerResult = trueAnswerResult;
    }

    public int getSubmitStatus() {
        return submitStatus;
    }

    public void setSubmitStatus(int submitStatus) {
        this.submitStatus = submitStatus;
    }

    public int getParentSubmitStatus() {
        return parentSubmitStatus;
    }

    public void setParentSubmitStatus(int parentSubmitStatus) {
        this.parentSubmitStatus = parentSubmitStatus;
    }

    public int getCorrectSubmit() {
        return correctSubmit;
    }

    public void setCorrectSubmit(int correctSubmit) {
        this.correctSubmit = correctSubmit;
    }

    public int getCorrected() {
        return corrected;
    }

    public void setCorrected(int corrected) {
        this.corrected = corrected;
    }

    public String getStudentAnswerParsing() {
        return studentAnswerParsing;
    }

    public void setStudentAnswerParsing(String studentAnswerParsing) {
        this.studentAnswerParsing = studentAnswerParsing;
    }

    public List<StudentEnglishHomeworkResultsBean> getStudentEnglishHomeworkResults() {
        return studentEnglishHomeworkResults;
    }

    public void setStudentEnglishHomeworkResults(List<StudentEnglishHomeworkResultsBean> studentEnglishHomeworkResults) {
        this.studentEnglishHomeworkResults = studentEnglishHomeworkResults;
    }

    /**
     * The result of one word: the word and its grade (0 right, 3 wrong).
     */
    public static class StudentEnglishHomeworkResultsBean {
        /**
         * Taken from the detail's char key; with org.json's optString a missing key gives an empty
         * string, not null.
         */
        private String englishChar;
        /**
         * scoreOf sets 3 when the word's score is under 60, so 59.9 gives 3 and 60 gives 0; a
         * missing score counts as 0.0 and so gives 3.
         */
        private int charResult;

        public String getEnglishChar() {
            return englishChar;
        }

        public void setEnglishChar(String englishChar) {
            this.englishChar = englishChar;
        }

        public int getCharResult() {
            return charResult;
        }

        public void setCharResult(int charResult) {
            this.charResult = charResult;
        }
    }
}
