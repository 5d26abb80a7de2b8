/*
 * Small working replacement for the q.rorbin.badgeview library, which Maven Central does not
 * serve: only the members this app calls. QBadgeView draws a badge (a number, a text or a dot on a
 * coloured or drawable background) over a target view. bindTarget puts the badge view in the
 * overlay of the target's parent and keeps it on the target's bounds, so the target stays where
 * the layout put it.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class QBadgeView extends View implements Badge {

    private static final int DEFAULT_COLOR = 0xFFE84E40;

    private int badgeNumber;
    private String badgeText;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;
    private float padding;
    private int backgroundColor = DEFAULT_COLOR;
    private Drawable backgroundDrawable;
    private boolean showShadow = true;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();

    private View target;
    private final OnLayoutChangeListener followTarget = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            layout(left, top, right, bottom);
            invalidate();
        }
    };

    public QBadgeView(Context context) {
        this(context, null);
    }

    public QBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(11));
        padding = dp(5);
        offsetX = dp(1);
        offsetY = dp(1);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        this.badgeText = null;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeText(String badgeText) {
        this.badgeText = badgeText;
        this.badgeNumber = 0;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : offsetY;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? sp(size) : size);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? dp(padding) : padding;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackground(Drawable drawable) {
        this.backgroundDrawable = drawable;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        this.backgroundColor = color;
        this.backgroundDrawable = null;
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        invalidate();
        return this;
    }

    /**
     * Unlike this stub, the library's own bindTarget does not use the parent's overlay. It takes
     * the target out of its parent and puts it, together with the badge, into a new container view
     * at the target's old place in the parent.
     */
    @Override
    public Badge bindTarget(View target) {
        if (target == this.target) {
            invalidate();
            return this;
        }
        unbind();
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return this;
        }
        this.target = target;
        ((ViewGroup) target.getParent()).getOverlay().add(this);
        layout(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
        target.addOnLayoutChangeListener(followTarget);
        invalidate();
        return this;
    }

    private void unbind() {
        if (target != null) {
            target.removeOnLayoutChangeListener(followTarget);
            if (target.getParent() instanceof ViewGroup) {
                ((ViewGroup) target.getParent()).getOverlay().remove(this);
            }
            target = null;
        }
    }

    /**
     * This stub ignores the animate argument and clears the badge at once. In the library,
     * hide(true) plays a bursting animation before the badge goes away.
     */
    @Override
    public void hide(boolean animate) {
        badgeNumber = 0;
        badgeText = null;
        invalidate();
    }

    /** The text drawn in the badge, "" for a dot, or null when nothing is shown. */
    private String shownText() {
        if (!TextUtils.isEmpty(badgeText)) {
            return badgeText;
        }
        if (badgeNumber > 99) {
            return "99+";
        }
        if (badgeNumber > 0) {
            return String.valueOf(badgeNumber);
        }
        return badgeNumber < 0 ? "" : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = shownText();
        if (text == null || (target != null && target.getVisibility() != VISIBLE)) {
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float height;
        float width;
        if (text.isEmpty()) {
            height = padding * 2;
            width = height;
        } else {
            height = textHeight + padding * 2;
            width = Math.max(height, textPaint.measureText(text) + padding * 2);
        }

        int absolute = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        float left;
        switch (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                left = offsetX;
                break;
            case Gravity.CENTER_HORIZONTAL:
                left = (getWidth() - width) / 2f + offsetX;
                break;
            default:
                left = getWidth() - width - offsetX;
                break;
        }
        float top;
        switch (absolute & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                top = getHeight() - height - offsetY;
                break;
            case Gravity.CENTER_VERTICAL:
                top = (getHeight() - height) / 2f + offsetY;
                break;
            default:
                top = offsetY;
                break;
        }
        badgeRect.set(left, top, left + width, top + height);

        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(new Rect(Math.round(badgeRect.left), Math.round(badgeRect.top),
                    Math.round(badgeRect.right), Math.round(badgeRect.bottom)));
            backgroundDrawable.draw(canvas);
        } else {
            backgroundPaint.setColor(backgroundColor);
            if (showShadow) {
                backgroundPaint.setShadowLayer(dp(1), 0, dp(1), 0x33000000);
            } else {
                backgroundPaint.clearShadowLayer();
            }
            canvas.drawRoundRect(badgeRect, height / 2f, height / 2f, backgroundPaint);
        }
        if (!text.isEmpty()) {
            float baseline = badgeRect.centerY() - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(text, badgeRect.centerX(), baseline, textPaint);
        }
    }
}
