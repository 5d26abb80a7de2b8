/*
 * Binds the five views of a PopCommonTxtNoBtnWindow from its inflated layout into the window's
 * fields. Clicks on the backdrop and the close icon go to its onViewClicked, which dismisses the
 * popup. unbind reverses this once: it clears the window's fields, then removes both listeners
 * through the views held here.
 */
package com.soldador.main.studentapp.mine.second;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.main.R;

public class PopCommonTxtNoBtnWindow_ViewBinding implements Unbinder {
    private PopCommonTxtNoBtnWindow target;

    private View extrBackgroundView;

    private View closeIvView;

    /**
     * source is the popup's content view; every id must exist under it, or the lookup throws with
     * the field's name in its message.
     */
    public PopCommonTxtNoBtnWindow_ViewBinding(final PopCommonTxtNoBtnWindow target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.extr_background, "field 'extrBackground' and method 'onViewClicked'");
        target.extrBackground = view;
        extrBackgroundView = view;
        // The debouncing listener filters quick repeat taps. Both listeners call the same
        // onViewClicked, which checks the id and dismisses for either view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'onViewClicked'");
        target.closeIv = Utils.castView(view, R.id.close_iv, "field 'closeIv'", ImageView.class);
        closeIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.shoppingPanel = Utils.findRequiredViewAsType(source, R.id.shopping_panel, "field 'shoppingPanel'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        PopCommonTxtNoBtnWindow target = this.target;
        // Clearing this.target first makes a second call to unbind throw here instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.extrBackground = null;
        target.tvTitle = null;
        target.closeIv = null;
        target.rlTitle = null;
        target.shoppingPanel = null;

        // Listeners are removed only after the window's fields are cleared, so the views stop
        // holding the captured window through these anonymous listeners.
        extrBackgroundView.setOnClickListener(null);
        extrBackgroundView = null;
        closeIvView.setOnClickListener(null);
        closeIvView = null;
    }
}
