/*
 * Carries a scored reading back to the question's view. VoiceControlPredView.scoreOf fills it:
 * answerResult and trueAnswerResult get the same grade from 0 to 3, studentAnswerParsing gets the
 * recording file's text form, and the word list gets one entry per evaluated detail;
 * IContentView.setResult then receives it.
 */
package com.soldador.englishhomework.entity;

import com.soldador.englishhomework.entity.voice.EnglishVoiceQuestionsBean;
import java.util.List;

/**
 * The reply to submitting one read-aloud answer: the result, its per-word results and whether the
 * reward egg is to be smashed (1).
 */
public class SubmitEnglishStudentHomewrokDataBean {
    private int answerResult;
    private int trueAnswerResult;
    /**
     * Holds recordFile.toString(), or null when the engine gave no file.
     */
    private String studentAnswerParsing;
    private List<EnglishVoiceQuestionsBean.StudentEnglishHomeworkResultsBean> studentEnglishHomeworkResults;

    /**
     * scoreOf never sets this, so results scored in the view keep the default 0.
     */
    private int isSmashingEgg;

    public int getIsSmashingEgg() {
        return isSmashingEgg;
    }

    public void setIsSmashingEgg(int isSmashingEgg) {
        this.isSmashingEgg = isSmashingEgg;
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

    public String getStudentAnswerParsing() {
        return studentAnswerParsing;
    }

    public void setStudentAnswerParsing(String studentAnswerParsing) {
        this.studentAnswerParsing = studentAnswerParsing;
    }

    public List<EnglishVoiceQuestionsBean.StudentEnglishHomeworkResultsBean> getStudentEnglishHomeworkResults() {
        return studentEnglishHomeworkResults;
    }

    public void setStudentEnglishHomeworkResults(List<EnglishVoiceQuestionsBean.StudentEnglishHomeworkResultsBean> studentEnglishHomeworkResults) {
        this.studentEnglishHomeworkResults = studentEnglishHomeworkResults;
    }
}
