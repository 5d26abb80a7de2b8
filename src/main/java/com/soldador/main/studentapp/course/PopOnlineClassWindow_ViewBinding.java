/*
 * Connects the views of an inflated popup layout to the fields of PopOnlineClassWindow and routes
 * taps on five of them to its onViewClicked. The constructor looks up each view by resource id in
 * source, casting where the field has a narrower type. It attaches a debouncing click listener to
 * each clickable view and keeps a reference to it. unbind reverses this once: it nulls the
 * target's fields, detaches the listeners and clears its own references, and a second call throws.
 */
package com.soldador.main.studentapp.course;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.main.R;

public class PopOnlineClassWindow_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private PopOnlineClassWindow target;

    /**
     * Kept so unbind can detach the click listeners set in the constructor after the target's
     * fields are nulled.
     */
    private View viewExtrBackground;
    private View viewCloseIv;
    private View viewCompleteBtn;
    private View viewLeftRl;
    private View viewAllRl;

    public PopOnlineClassWindow_ViewBinding(PopOnlineClassWindow target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description when the id is absent from source, so
        // every id bound here must exist in the inflated layout.
        view = Utils.findRequiredView(source, R.id.extr_background, "field 'extrBackground' and method 'onViewClicked'");
        // The field is typed View, so no cast is needed, unlike the other clickable views.
        target.extrBackground = view;
        viewExtrBackground = view;
        // The debouncing listener drops a second tap arriving before the first has been handled,
        // so a quick double tap on the background starts dismissDia once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'onViewClicked'");
        // castView checks that the found view is an ImageView and throws, naming the field, if it
        // is not.
        target.closeIv = Utils.castView(view, R.id.close_iv, "field 'closeIv'", ImageView.class);
        viewCloseIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The panel gets no click listener; it is only animated by the popup.
        target.shoppingPanel = Utils.findRequiredViewAsType(source, R.id.shopping_panel, "field 'shoppingPanel'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.complete_btn, "field 'completeBtn' and method 'onViewClicked'");
        target.completeBtn = Utils.castView(view, R.id.complete_btn, "field 'completeBtn'", Button.class);
        viewCompleteBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Price and count texts and the selection icons are display-only; onViewClicked and
        // setData change their content.
        target.priceLeftTv = Utils.findRequiredViewAsType(source, R.id.price_left, "field 'priceLeftTv'", TextView.class);
        target.priceAllTv = Utils.findRequiredViewAsType(source, R.id.price_all, "field 'priceAllTv'", TextView.class);
        target.leftNumTv = Utils.findRequiredViewAsType(source, R.id.left_num, "field 'leftNumTv'", TextView.class);
        target.allNumTv = Utils.findRequiredViewAsType(source, R.id.all_num, "field 'allNumTv'", TextView.class);
        target.leftIv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'leftIv'", ImageView.class);
        target.allIv = Utils.findRequiredViewAsType(source, R.id.all_iv, "field 'allIv'", ImageView.class);
        // Both option rows route to the same onViewClicked, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.left_rl, "field 'leftRl' and method 'onViewClicked'");
        target.leftRl = Utils.castView(view, R.id.left_rl, "field 'leftRl'", RelativeLayout.class);
        viewLeftRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.all_rl, "field 'allRl' and method 'onViewClicked'");
        target.allRl = Utils.castView(view, R.id.all_rl, "field 'allRl'", RelativeLayout.class);
        viewAllRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PopOnlineClassWindow target = this.target;
        // Guards against a second unbind after the target reference was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.extrBackground = null;
        target.closeIv = null;
        target.shoppingPanel = null;
        target.completeBtn = null;
        target.priceLeftTv = null;
        target.priceAllTv = null;
        target.leftNumTv = null;
        target.allNumTv = null;
        target.leftIv = null;
        target.allIv = null;
        target.leftRl = null;
        target.allRl = null;

        // Removing the listeners stops these views from calling back into the released target.
        viewExtrBackground.setOnClickListener(null);
        viewExtrBackground = null;
        viewCloseIv.setOnClickListener(null);
        viewCloseIv = null;
        viewCompleteBtn.setOnClickListener(null);
        viewCompleteBtn = null;
        viewLeftRl.setOnClickListener(null);
        viewLeftRl = null;
        viewAllRl.setOnClickListener(null);
        viewAllRl = null;
    }
}
