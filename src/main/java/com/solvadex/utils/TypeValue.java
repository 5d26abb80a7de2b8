package com.solvadex.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Unit conversion for view sizes.
 */
public final class TypeValue {

    private TypeValue() {
    }

    /** Density-independent pixels to whole pixels, rounded. */
    public static int dp2px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }
}
