package com.soldador.main.studentapp.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finding what is on screen by its text. */
public final class Views {

    private Views() {
    }

    /** The shown text view with exactly this text, or null. */
    public static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
