/*
 * Stand-in for the live-room engine's screen actions (com.callerex live SDK), which Maven Central
 * does not serve: the clicks of the live-class screen that its page handles.
 */
package com.callerex.gsl.gsl_saas.live.control;

import android.view.View;

public interface IActByCloudEnjoyListener {
    /** The chat or notice tab. */
    void imTabOnClick(View view);

    /** The hot-words button. */
    void hotWorldOnClick(View view);

    /** Private chat with the teacher. */
    void sendPrivateOnClick(View view);

    /** The chat input. */
    void imInputOnClick(View view);
}
