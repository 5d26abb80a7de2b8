/*
 * Draws a column of index letters spaced evenly over the view's height and maps a touch's y
 * position to one of them. On each change of letter it tells the listener and shows the letter in
 * the optional TextView and its container. Lifting or cancelling the touch clears the highlight
 * and hides both views. The letter array is static, so a change through setB applies to every
 * instance the next time it draws or is touched.
 */
package com.soldador.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical index of letters beside a list. Touching or sliding over a letter reports it to the
 * listener and shows it large in the given TextView (and its container) until the finger lifts.
 * The letters are shared by all side bars and set with setB.
 */
public class SideBar extends View {

    /**
     * Static and public: the array can be swapped by setB or replaced directly, and both drawing
     * and hit-testing use its current length.
     */
    public static String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    private View textDialogLL;
    /**
     * Index of the highlighted letter, or -1 when none is highlighted.
     */
    private int choose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static void setB(String[] letters) {
        b = letters;
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setTextViewLL(View textDialogLL) {
        this.textDialogLL = textDialogLL;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (b.length == 0) {
            return;
        }
        int width = getWidth();
        // Each letter gets an equal slice of the height. For example, a height of 540 with 27
        // letters gives 20px per letter. Adding a third of the text size to the slice centre moves
        // the baseline down so the glyph sits roughly in the middle of its slice.
        float single = (float) getHeight() / b.length;
        for (int i = 0; i < b.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#4DCA10") : Color.parseColor("#666666"));
            float x = width / 2f - paint.measureText(b[i]) / 2;
            float y = single * i + single / 2 + paint.getTextSize() / 3;
            canvas.drawText(b[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (b.length == 0) {
            return false;
        }
        // Maps y to a slice. For example, y 105 on a height of 540 with 27 letters gives
        // 105/540*27 = 5.25, which becomes index 5, letter "F". Casting to int truncates toward
        // zero, so a y just above the top still counts as index 0, while a y further out or past
        // the bottom gives an index the range check below skips.
        int index = (int) (event.getY() / getHeight() * b.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                showDialog(null);
                invalidate();
                break;
            default:
                // The listener and the dialog are updated only when the letter changes, so sliding
                // within one slice reports nothing more.
                if (index != choose && index >= 0 && index < b.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(b[index]);
                    }
                    showDialog(b[index]);
                    invalidate();
                }
                break;
        }
        // Every event is consumed while letters exist, so the bar keeps receiving the move events
        // of the gesture.
        return true;
    }

    private void showDialog(String letter) {
        // Passing null hides both views but leaves the last letter as the TextView's text.
        int visibility = letter == null ? View.INVISIBLE : View.VISIBLE;
        if (textDialog != null) {
            if (letter != null) {
                textDialog.setText(letter);
            }
            textDialog.setVisibility(visibility);
        }
        if (textDialogLL != null) {
            textDialogLL.setVisibility(visibility);
        }
    }
}
