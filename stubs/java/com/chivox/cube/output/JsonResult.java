/*
 * Stand-in for the Chivox speech-scoring engine (com.chivox), which Maven Central does not serve:
 * only the members this app calls. It records and scores nothing: CoreService reports every
 * engine start, recording and replay as failed with ErrorCode.ENGINE_NOT_AVAILABLE.
 */
package com.chivox.cube.output;

/** A scoring result as JSON text. */
public class JsonResult {

    private final String jsonText;

    public JsonResult(String jsonText) {
        this.jsonText = jsonText;
    }

    public String getJsonText() {
        return jsonText;
    }

    /** The JSON text itself. */
    @Override
    public String toString() {
        return jsonText;
    }
}
