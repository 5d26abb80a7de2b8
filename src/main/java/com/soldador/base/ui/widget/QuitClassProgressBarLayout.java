/*
 * Draws the three-step progress row of a class refund and recolours it when setStatus reports how
 * far the refund got. The constructor builds the row once and then calls setStatus(1, true), so a
 * new bar shows only the first step as reached. Each later setStatus call repaints all three dots,
 * all three labels and both lines from scratch, so calls may come in any order.
 */
package com.soldador.base.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The three steps of a class refund (提交申请, 审核中, 退费完成) as a row of labelled dots joined by
 * lines. setStatus(step, success) marks steps 1..step as reached; a failed refund (success false)
 * shows its last step as 退费失败 in red.
 */
public class QuitClassProgressBarLayout extends LinearLayout {

    /**
     * Step labels in display order; the third is swapped for 退费失败 while success is false.
     */
    private static final String[] LABELS = {"提交申请", "审核中", "退费完成"};
    private static final int DONE = Color.parseColor("#4DCA10");
    private static final int TODO = Color.parseColor("#CCCCCC");
    private static final int FAILED = Color.parseColor("#F5222D");

    /**
     * The dots and labels are filled by index 0..2 and the lines by 0..1 in the constructor, and
     * setStatus relies on those sizes.
     */
    private final TextView[] dots = new TextView[3];
    private final TextView[] labels = new TextView[3];
    private final View[] lines = new View[2];

    public QuitClassProgressBarLayout(Context context) {
        this(context, null);
    }

    public QuitClassProgressBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        // Children are added as node, line, node, line, node; each line has width 0 and weight 1,
        // so the two lines share the space left between the nodes equally.
        for (int i = 0; i < 3; i++) {
            LinearLayout node = new LinearLayout(context);
            node.setOrientation(VERTICAL);
            node.setGravity(Gravity.CENTER_HORIZONTAL);
            dots[i] = new TextView(context);
            dots[i].setText("●");
            dots[i].setGravity(Gravity.CENTER);
            labels[i] = new TextView(context);
            labels[i].setText(LABELS[i]);
            labels[i].setTextSize(12);
            node.addView(dots[i]);
            node.addView(labels[i]);
            addView(node, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            if (i < 2) {
                lines[i] = new View(context);
                // The line is 2dp thick, which is 6px at density 3.
                LayoutParams lp = new LayoutParams(0, (int) (2 * density), 1f);
                addView(lines[i], lp);
            }
        }
        setStatus(1, true);
    }

    /**
     * Step is the count of reached steps, starting from the left: 0 reaches none, and 3 or more
     * reaches all. For example, setStatus(3, false) paints dots 0 and 1 green, paints dot 2 and
     * its 退费失败 label red, and paints both lines green.
     */
    public void setStatus(int step, boolean success) {
        for (int i = 0; i < 3; i++) {
            boolean reached = i < step;
            int color = reached ? DONE : TODO;
            if (i == 2) {
                labels[i].setText(success ? LABELS[2] : "退费失败");
                if (!success && reached) {
                    color = FAILED;
                }
            }
            dots[i].setTextColor(color);
            // A label that is not reached stays grey even when its dot would be red, so a failure
            // only shows in red once step 3 is reached.
            labels[i].setTextColor(reached ? color : TODO);
            if (i < 2) {
                lines[i].setBackgroundColor(i + 1 < step ? DONE : TODO);
            }
        }
    }
}
