/*
 * Connects MyZDFragment's annotated fields to the views of its inflated layout and routes clicks
 * on the choose-class view to onViewClicked, while unbind reverses all of it. The constructor
 * fails if a required view is missing or has the wrong type. unbind may run only once per binding,
 * and a second call throws IllegalStateException.
 */
package com.soldador.main.studentapp.zhenduan;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.main.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyZDFragment_ViewBinding implements Unbinder {
    private MyZDFragment target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View chooseClassView;

    @UiThread
    public MyZDFragment_ViewBinding(final MyZDFragment target, View source) {
        this.target = target;

        View view;
        target.rf_layout = Utils.findRequiredViewAsType(source, R.id.rf_layout, "field 'rf_layout'", SmartRefreshLayout.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        target.conNoData = Utils.findRequiredViewAsType(source, R.id.con_no_data, "field 'conNoData'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_choose_class, "field 'tv_choose_class' and method 'onViewClicked'");
        target.tv_choose_class = Utils.castView(view, R.id.tv_choose_class, "field 'tv_choose_class'", TextView.class);
        chooseClassView = view;
        // The debouncing listener ignores clicks that follow too closely after one already
        // handled, so a double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyZDFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields are cleared so a repeated unbind fails the check above.
        this.target = null;

        target.rf_layout = null;
        target.rv_list = null;
        target.conNoData = null;
        target.tv_choose_class = null;

        chooseClassView.setOnClickListener(null);
        chooseClassView = null;
    }
}
