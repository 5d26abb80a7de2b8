package com.soldador.homework.inter;

import com.soldador.homework.entity.CallBackBean;
import com.soldador.homework.entity.homework.TeacherVoiceComment;

import java.util.List;

/**
 * What the homework web page reports to its page (HomeWorkWebview's JSBridge): an answered
 * question of each kind with its answers and the index of the question shown, the teacher's voice
 * comments of the shown question, a picture to enlarge, and the end of loading.
 */
public interface IHtmlClickListener {

    void onChoiceQuestionClick(JSCallBack jsCallBack, List<CallBackBean> answers, int showIndex);

    void onJudgmentClick(JSCallBack jsCallBack, List<CallBackBean> answers, int showIndex);

    void onSubjectiveClick(JSCallBack jsCallBack, List<CallBackBean> answers, int showIndex);

    void onSentencesClick(JSCallBack jsCallBack, List<CallBackBean> answers, int showIndex);

    void onSelectionClick(JSCallBack jsCallBack, List<CallBackBean> answers, int showIndex);

    void onClozeClick(JSCallBack jsCallBack, List<CallBackBean> answers, int showIndex);

    void onConnectionClick(JSCallBack jsCallBack, List<CallBackBean> answers, int showIndex);

    void onCompletionClick(JSCallBack jsCallBack, List<CallBackBean> answers, int showIndex);

    /** A subjective question answered by a photo: the page asks for a picture. */
    void onSelectPicClick(JSCallBack jsCallBack, List<CallBackBean> answers);

    void onVoiceCommentsChange(JSCallBack jsCallBack, List<TeacherVoiceComment> comments, int showIndex);

    /** {@code image} is the address of the picture to enlarge. */
    void onShowBigImage(JSCallBack jsCallBack, String image);

    void onShowBigImageWithState(JSCallBack jsCallBack, Integer answerResult, String imgUrl);

    void onWebviewPageLoadFinish();
}
