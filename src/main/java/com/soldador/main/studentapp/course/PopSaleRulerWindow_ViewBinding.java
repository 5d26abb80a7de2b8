/*
 * Binds the views of the sale-rule popup layout to PopSaleRulerWindow's fields and routes taps on
 * the background and close icon to its onViewClicked. The constructor finds every view by id,
 * casting to the field type where needed, and keeps references to the two clickable views. unbind
 * clears the target's fields and those listeners, and throws if called a second time.
 */
package com.soldador.main.studentapp.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.main.R;

public class PopSaleRulerWindow_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which uses that to detect a repeated call.
     */
    private PopSaleRulerWindow target;

    private View viewExtrBackground;
    private View viewCloseIv;

    public PopSaleRulerWindow_ViewBinding(PopSaleRulerWindow target, View source) {
        this.target = target;

        View view;
        // A missing id makes the lookup throw with this description naming both the field and the
        // method.
        view = Utils.findRequiredView(source, R.id.extr_background, "field 'extrBackground' and method 'onViewClicked'");
        target.extrBackground = view;
        viewExtrBackground = view;
        // Debounced, so a rapid second tap does not start a second close.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.saleTitleTv = Utils.findRequiredViewAsType(source, R.id.sale_title_tv, "field 'saleTitleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'onViewClicked'");
        target.closeIv = Utils.castView(view, R.id.close_iv, "field 'closeIv'", ImageView.class);
        viewCloseIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // These text and container views get no listeners; initView sets their text and
        // visibility.
        target.saleRulerTv = Utils.findRequiredViewAsType(source, R.id.sale_ruler_tv, "field 'saleRulerTv'", TextView.class);
        target.useRulerTv = Utils.findRequiredViewAsType(source, R.id.use_ruler_tv, "field 'useRulerTv'", TextView.class);
        target.fir_title = Utils.findRequiredViewAsType(source, R.id.fir_title, "field 'fir_title'", TextView.class);
        target.sec_title = Utils.findRequiredViewAsType(source, R.id.sec_title, "field 'sec_title'", TextView.class);
        target.shoppingPanel = Utils.findRequiredViewAsType(source, R.id.shopping_panel, "field 'shoppingPanel'", RelativeLayout.class);
        target.saleRulerRl = Utils.findRequiredViewAsType(source, R.id.sale_ruler_rl, "field 'saleRulerRl'", RelativeLayout.class);
        target.userRulerRl = Utils.findRequiredViewAsType(source, R.id.user_ruler_rl, "field 'userRulerRl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PopSaleRulerWindow target = this.target;
        // Bindings can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.extrBackground = null;
        target.saleTitleTv = null;
        target.closeIv = null;
        target.saleRulerTv = null;
        target.useRulerTv = null;
        target.fir_title = null;
        target.sec_title = null;
        target.shoppingPanel = null;
        target.saleRulerRl = null;
        target.userRulerRl = null;

        // Only the two views given listeners are tracked, so only they are detached here.
        viewExtrBackground.setOnClickListener(null);
        viewExtrBackground = null;
        viewCloseIv.setOnClickListener(null);
        viewCloseIv = null;
    }
}
