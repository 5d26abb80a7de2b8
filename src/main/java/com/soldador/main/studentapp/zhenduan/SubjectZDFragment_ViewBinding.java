/*
 * Looks up SubjectZDFragment's views in the inflated layout, stores them in its fields, and routes
 * taps on tv3 to onViewClicked. The constructor binds everything at once, and any missing view
 * throws there. unbind clears the fields and the click listener, and refuses to run a second time.
 */
package com.soldador.main.studentapp.zhenduan;

import android.view.View;
import android.widget.RelativeLayout;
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

/**
 * Binds SubjectZDFragment's views from the inflated layout (fragment_my_zd, shared with
 * MyZDFragment) and sends taps on tv3 to onViewClicked. unbind undoes both.
 */
public class SubjectZDFragment_ViewBinding implements Unbinder {
    private SubjectZDFragment target;

    /**
     * Kept so that unbind can remove the listener from the same view it was set on.
     */
    private View tv3View;

    @UiThread
    public SubjectZDFragment_ViewBinding(final SubjectZDFragment target, View source) {
        this.target = target;

        View view;
        // Throws when the id is missing or the type does not match; the quoted text names the
        // field in that error.
        target.rf_layout = Utils.findRequiredViewAsType(source, R.id.rf_layout, "field 'rf_layout'", SmartRefreshLayout.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        target.conNoData = Utils.findRequiredViewAsType(source, R.id.con_no_data, "field 'conNoData'", ConstraintLayout.class);
        target.no_data_rl = Utils.findRequiredViewAsType(source, R.id.no_data_rl, "field 'no_data_rl'", RelativeLayout.class);
        // Looked up once and cast separately, so the same view serves as both the field and the
        // click source.
        view = Utils.findRequiredView(source, R.id.tv3, "field 'tv3' and method 'onViewClicked'");
        target.tv3 = Utils.castView(view, R.id.tv3, "field 'tv3'", TextView.class);
        tv3View = view;
        // Debouncing drops further taps until the main thread has handled the first one. The
        // anonymous listener holds target, the fragment.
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
        SubjectZDFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so a second unbind sees null and throws above.
        this.target = null;

        target.rf_layout = null;
        target.rv_list = null;
        target.conNoData = null;
        target.no_data_rl = null;
        target.tv3 = null;

        // Removing the listener means tv3 no longer keeps the fragment reachable through the
        // captured target.
        tv3View.setOnClickListener(null);
        tv3View = null;
    }
}
