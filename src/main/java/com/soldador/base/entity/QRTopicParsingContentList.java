/*
 * Holds one parsed part of a topic: its content id, its index, a list of QRAnalysis and a list of
 * QRAnswers. QRCuoTiBen keeps a list of these. Both lists here are stored and returned by
 * reference and are null until set.
 */
package com.soldador.base.entity;

import java.util.List;

public class QRTopicParsingContentList {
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
