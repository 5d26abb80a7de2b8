package com.soldador.englishhomework.entity;

import java.util.List;

/**
 * The speech engine's evaluation reply, as far as it is checked: the result and its details.
 */
public class VoiceSdkBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private List<Detail> details;

        public List<Detail> getDetails() {
            return details;
        }

        public void setDetails(List<Detail> details) {
            this.details = details;
        }
    }

    /**
     * One evaluated unit; for word scoring it carries the phoneme results.
     */
    public static class Detail {
        private List<Object> phone;

        public List<Object> getPhone() {
            return phone;
        }

        public void setPhone(List<Object> phone) {
            this.phone = phone;
        }
    }
}
