/*
 * Holds one analysis in two forms, plain text and HTML. The two fields are set separately, and
 * nothing keeps them in step.
 */
package com.soldador.base.entity;

public class QRAnalysis {
    private String AnalysisText;
    private String AnalysisHtml;

    public String getAnalysisText() {
        return AnalysisText;
    }

    public void setAnalysisText(String analysisText) {
        AnalysisText = analysisText;
    }

    public String getAnalysisHtml() {
        return AnalysisHtml;
    }

    public void setAnalysisHtml(String analysisHtml) {
        AnalysisHtml = analysisHtml;
    }
}
