package com.soldador.base.ui.zbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Builds and fills the view of one banner page.
 *
 * @param <T> the data of a page
 */
public interface MZViewHolder<T> {

    /** The page's view, made once per page. */
    View createView(Context context);

    /** Shows the data of the page at position (its index in the banner's list). */
    void onBind(Context context, int position, T data);
}
