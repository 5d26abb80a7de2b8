/*
 * Stand-in for the Chivox speech-scoring engine (com.chivox), which Maven Central does not serve:
 * only the members this app calls. It records and scores nothing: CoreService reports every
 * engine start, recording and replay as failed with ErrorCode.ENGINE_NOT_AVAILABLE.
 */
package com.chivox.cube.util.constant;

public final class ErrorCode {

    /** The code this stand-in reports: there is no scoring engine in this build. */
    public static final int ENGINE_NOT_AVAILABLE = -1;

    private ErrorCode() {
    }

    /** What went wrong, why, and what to do about it. */
    public static class ErrorMsg {
        private final int errorId;
        private final String reason;
        private final String description;
        private final String suggest;

        public ErrorMsg(int errorId, String reason, String description, String suggest) {
            this.errorId = errorId;
            this.reason = reason;
            this.description = description;
            this.suggest = suggest;
        }

        public int getErrorId() {
            return errorId;
        }

        public String getReason() {
            return reason;
        }

        public String getDescription() {
            return description;
        }

        public String getSuggest() {
            return suggest;
        }

        @Override
        public String toString() {
            return "ErrorMsg{errorId=" + errorId + ", reason=" + reason + ", description="
                    + description + ", suggest=" + suggest + "}";
        }
    }
}
