package com.soldador.base.entity;

import java.util.List;

/**
 * The ways of teaching this app sells and studies; empty lists mean the app only guides the user
 * to another app.
 */
public class GSSellTypeData {
    private List<String> sellBusinessFlagTeachingWays;
    private List<String> studyBusinessFlagTeachingWays;

    public List<String> getSellBusinessFlagTeachingWays() {
        return sellBusinessFlagTeachingWays;
    }

    public void setSellBusinessFlagTeachingWays(List<String> sellBusinessFlagTeachingWays) {
        this.sellBusinessFlagTeachingWays = sellBusinessFlagTeachingWays;
    }

    public List<String> getStudyBusinessFlagTeachingWays() {
        return studyBusinessFlagTeachingWays;
    }

    public void setStudyBusinessFlagTeachingWays(List<String> studyBusinessFlagTeachingWays) {
        this.studyBusinessFlagTeachingWays = studyBusinessFlagTeachingWays;
    }
}
