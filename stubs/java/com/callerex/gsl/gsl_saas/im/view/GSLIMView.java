/*
 * Stand-in for the live-room engine's chat view (com.callerex live SDK), which Maven Central does not
 * serve: an empty area, as no live room runs in this build.
 */
package com.callerex.gsl.gsl_saas.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GSLIMView extends FrameLayout {
    public GSLIMView(Context context) {
        super(context);
    }

    public GSLIMView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
