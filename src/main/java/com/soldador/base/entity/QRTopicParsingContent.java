/*
 * Holds a topic content id, an index, a list of QRAnalysis and a list of QRAnswers. It has the
 * same fields as QRTopicParsingContentList, the element type QRCuoTiBen uses, but the two classes
 * share no parent type, so one cannot be passed where the other is expected.
 */
package com.soldador.base.entity;

import java.util.List;

public class QRTopicParsingContent {
    private int TopicContentId;
    private int Index;
    private List<QRAnalysis> AnalysisList;
    private List<QRAnswers> Answers;

    public int getTopicContentId() {
        return TopicContentId;
    }

    public void setTopicContentId(int topicContentId) {
        TopicContentId = topicContentId;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public List<QRAnalysis> getAnalysisList() {
        return AnalysisList;
    }

    public void setAnalysisList(List<QRAnalysis> analysisList) {
        AnalysisList = analysisList;
    }

    public List<QRAnswers> getAnswers() {
        return Answers;
    }

    public void setAnswers(List<QRAnswers> answers) {
        Answers = answers;
    }
}
