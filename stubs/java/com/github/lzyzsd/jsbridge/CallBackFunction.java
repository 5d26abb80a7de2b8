/*
 * Stand-in for JsBridge's CallBackFunction (com.github.lzyzsd.jsbridge), which Maven Central does
 * not serve: the callback through which native code answers a JavaScript call with a string.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
