package com.soldador.base.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Drop-down panel and arrow animations: a panel slides down into view and back up out of it; an
 * arrow turns half a circle up or back down.
 */
public class AnimateUtils {

    private static final long DURATION = 200;

    private AnimateUtils() {
    }

    /** Shows the view, sliding it down from above its own top edge. */
    public static void PopOpenDown(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }

    /** Slides the view up out of sight, then hides it (GONE). */
    public static void PopCloseUp(final View view) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /** Turns the arrow from 0 to 180 degrees about its centre and keeps it there. */
    public static void PopRotateUp(Context context, View view) {
        rotate(view, 0f, 180f);
    }

    /** Turns the arrow back from 180 to 0 degrees. */
    public static void PopRotateDown(Context context, View view) {
        rotate(view, 180f, 0f);
    }

    private static void rotate(View view, float from, float to) {
        RotateAnimation animation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
