/*
 * Stand-in for the live-room engine's notice view (com.callerex live SDK), which Maven Central does not
 * serve: an empty area, as no live room runs in this build.
 */
package com.callerex.gsl.gsl_saas.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GSLNoticeView extends FrameLayout {
    public GSLNoticeView(Context context) {
        super(context);
    }

    public GSLNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
