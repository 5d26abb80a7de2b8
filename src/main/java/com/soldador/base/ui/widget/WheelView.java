/*
 * Draws a scrollable picker of string entries and tracks which entry is selected. A drag adds to a
 * pixel offset, and each time the offset passes half a row it turns into a one-step change of
 * index, reported to the listener through moveBy. On release the offset drops to zero, so the
 * selection snaps to the middle row with no animation. setCurrentIndex changes the selection in
 * code and also notifies the listener, but setEntries does not.
 */
package com.soldador.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picker wheel: entries in rows, the selected one in the middle between two lines. Dragging
 * scrolls it and it settles on the nearest entry; the listener hears every change of selection.
 */
public class WheelView extends View {

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldIndex, int newIndex);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * Each row is 44dp tall, which is 132px at density 3.
     */
    private final float itemHeight;
    private String[] entries = new String[0];
    private int currentIndex;
    private int visibleItems = 3;
    /**
     * The part of the drag, in pixels, not yet turned into a change of index. It is drawn as a
     * shift of every row, and a downward finger move makes it positive.
     */
    private float offset;
    private float lastY;
    private OnWheelChangedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = 44 * density;
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(density);
    }

    /**
     * Null becomes an empty array. The current index is kept if it still fits the new entries, and
     * otherwise drops to 0 without notifying the listener.
     */
    public void setEntries(String... entries) {
        this.entries = entries == null ? new String[0] : entries;
        if (currentIndex >= this.entries.length) {
            currentIndex = 0;
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Ignored while there are no entries. Otherwise the index is clamped, for example -3 becomes 0
     * and 99 with 12 entries becomes 11, and the listener is called synchronously, only when the
     * index actually changes.
     */
    public void setCurrentIndex(int index) {
        if (entries.length == 0) {
            return;
        }
        int newIndex = Math.max(0, Math.min(entries.length - 1, index));
        int old = currentIndex;
        currentIndex = newIndex;
        offset = 0;
        invalidate();
        if (old != newIndex && listener != null) {
            listener.onChanged(this, old, newIndex);
        }
    }

    /** How many rows show at once; an even count shows one more row, to keep a middle one. */
    public void setVisibleItems(int count) {
        // Counts below 1 become 1.
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    private int rows() {
        // An odd count keeps one row exactly in the middle, so 4 becomes 5.
        return visibleItems % 2 == 0 ? visibleItems + 1 : visibleItems;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is the rows times the row height plus padding. For example, 3 rows
        // at density 3 give 396px, and resolveSize then fits that to the parent's constraint.
        int height = (int) (rows() * itemHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        // One extra row is drawn beyond each edge so rows sliding in during a drag are already
        // painted. For example, 3 rows give half = 2, so indices from current-2 to current+2 are
        // drawn.
        int half = rows() / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentIndex + i;
            if (index < 0 || index >= entries.length) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            textPaint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            // Subtracting half of ascent plus descent centres the glyphs vertically on y instead
            // of sitting them on it as a baseline.
            canvas.drawText(entries[index], centerX, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (entries.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the drag once the finger is down on
                // the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // A downward drag selects earlier entries. For example, with a row height of 132,
                // a drag of 200 moves back one entry (offset 68) and then a second one (offset
                // -64). At either end the loop stops and the offset is left to grow until release.
                while (offset > itemHeight / 2 && currentIndex > 0) {
                    offset -= itemHeight;
                    moveBy(-1);
                }
                while (offset < -itemHeight / 2 && currentIndex < entries.length - 1) {
                    offset += itemHeight;
                    moveBy(1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps back to the current entry by dropping the offset.
                offset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Each step is reported separately, so a drag across several rows calls the listener once per
     * row.
     */
    private void moveBy(int step) {
        int old = currentIndex;
        currentIndex += step;
        if (listener != null) {
            listener.onChanged(this, old, currentIndex);
        }
    }
}
