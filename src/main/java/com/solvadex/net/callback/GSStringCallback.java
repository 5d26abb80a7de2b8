package com.solvadex.net.callback;

/**
 * Delivers the response body as it came.
 */
public abstract class GSStringCallback extends AbsGsCallback<String> {

    @Override
    public void parseResult() {
        // the body is the result; no envelope to read
    }

    @Override
    public String getResult() {
        return mResponse;
    }
}
