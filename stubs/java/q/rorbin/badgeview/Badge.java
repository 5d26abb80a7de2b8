/*
 * Small working replacement for the q.rorbin.badgeview library, which Maven Central does not
 * serve: only the members this app calls. A Badge is a small count or text shown on a corner of a
 * target view; every setter returns the badge so calls can be chained.
 */
package q.rorbin.badgeview;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface Badge {

    /** A positive number shows the number ("99+" above 99), 0 hides the badge, a negative one shows a dot. */
    Badge setBadgeNumber(int badgeNumber);

    /** Shows this text instead of a number; null or "" hides the badge. */
    Badge setBadgeText(String badgeText);

    /** Where on the target the badge sits, as Gravity flags (TOP/BOTTOM/CENTER_VERTICAL with START/END/CENTER_HORIZONTAL). */
    Badge setBadgeGravity(int gravity);

    /** Distance from the target's edges; in dp when isDpValue, else in pixels. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    /** A drawable drawn as the badge's background, instead of the background colour. */
    Badge setBadgeBackground(Drawable drawable);

    Badge setBadgeBackgroundColor(int color);

    Badge setShowShadow(boolean showShadow);

    /** Shows the badge over target (moving it off any target it was on before). */
    Badge bindTarget(View target);

    /** Hides the badge (clears its number and text). */
    void hide(boolean animate);
}
