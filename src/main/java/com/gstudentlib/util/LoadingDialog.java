/*
 * Builds its whole look in code with no layout file: an 88 dp square box with 20 dp padding, a
 * translucent black rounded background and an indeterminate spinner filling it. The window's own
 * background and dim are cleared so only the box shows over the page.
 */
package com.gstudentlib.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner on a dark rounded square, shown while something loads. The back key closes it;
 * touches outside do not.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // The title feature has to be requested before the setContentView call below, or the
        // dialog throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int size = dp(context, 88);
        int padding = dp(context, 20);

        FrameLayout box = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        // The alpha byte 0xCC over black makes the box about 80 percent opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 8));
        box.setBackground(background);
        box.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        box.addView(progressBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(box, new FrameLayout.LayoutParams(size, size));

        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
    }

    /**
     * Converts dp to pixels for the current screen and rounds; at density 2.0, 88 dp gives 176 px.
     */
    private static int dp(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
