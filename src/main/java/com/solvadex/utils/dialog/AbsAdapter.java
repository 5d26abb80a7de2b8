package com.solvadex.utils.dialog;

import android.view.View;

/**
 * Fills in and wires up the content view of a dialog made by {@link DialogUtil}.
 * <p>
 * Order on show: {@link #setView}, then {@link #bindListener(View.OnClickListener)} with a listener
 * that forwards every click to {@link #onClick}; {@link #onDismiss} runs when the dialog goes away.
 */
public abstract class AbsAdapter {
    private View mView;

    /** Receives the inflated content view. Overrides must call super. */
    public void setView(View view) {
        mView = view;
    }

    /** A view of the content, or null before the content exists or when the id is not in it. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return mView == null ? null : (T) mView.findViewById(id);
    }

    /**
     * Subclasses attach {@code listener} to their clickable views, usually with
     * {@link #bindListener(View.OnClickListener, int...)}.
     */
    public abstract void bindListener(View.OnClickListener listener);

    /** Sets {@code listener} on each view of {@code ids} found in the content. */
    public void bindListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /** A bound view was clicked; {@code dialog} can dismiss the dialog. */
    public void onClick(View v, DialogUtil dialog) {
    }

    /** The dialog was dismissed. */
    public void onDismiss() {
    }
}
