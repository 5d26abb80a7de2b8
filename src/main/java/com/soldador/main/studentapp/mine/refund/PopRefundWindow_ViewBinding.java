/*
 * Connects the refund popup's layout to PopRefundWindow's fields and handlers through
 * ButterKnife's Unbinder contract. The constructor, run by ButterKnife.bind, looks up each
 * required view by id and casts it to its field's type. It assigns the views into the target,
 * routes three click sources to onViewClicked, and forwards the three edit texts' onTextChanged to
 * their change methods. The views and watchers are also kept here so that unbind can detach
 * exactly what was attached; unbind may run only once.
 */
package com.soldador.main.studentapp.mine.refund;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldador.base.ui.widget.StrokeTextView;
import com.soldador.main.R;

public class PopRefundWindow_ViewBinding implements Unbinder {
    private PopRefundWindow target;

    /**
     * Kept only so unbind can remove listeners from the same view objects after the target's
     * fields are nulled.
     */
    private View extrBackgroundView;
    private View closeIvView;
    private View nameEtView;
    private TextWatcher nameEtTextWatcher;
    private View idEtView;
    private TextWatcher idEtTextWatcher;
    private View bankEtView;
    private TextWatcher bankEtTextWatcher;
    private View completeBtnView;

    public PopRefundWindow_ViewBinding(final PopRefundWindow target, View source) {
        this.target = target;

        View view;
        // extr_background is stored as a plain View, so unlike the other lookups it needs no cast.
        view = Utils.findRequiredView(source, R.id.extr_background, "field 'extrBackground' and method 'onViewClicked'");
        target.extrBackground = view;
        extrBackgroundView = view;
        // Clicks are forwarded to onViewClicked, which tells the three click sources apart by view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'onViewClicked'");
        target.closeIv = Utils.castView(view, R.id.close_iv, "field 'closeIv'", ImageView.class);
        closeIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without handlers are fetched and cast in a single call and need no stored
        // reference.
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", StrokeTextView.class);
        view = Utils.findRequiredView(source, R.id.name_et, "field 'nameEt' and method 'onNameChange'");
        target.nameEt = Utils.castView(view, R.id.name_et, "field 'nameEt'", EditText.class);
        nameEtView = view;
        // Only onTextChanged forwards; the handler reads the field text itself, so the callback
        // arguments go unused.
        nameEtTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onNameChange();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(nameEtTextWatcher);
        // Attached before PopRefundWindow adds its own formatting watcher, so onIdChange runs on
        // each edit before the spaces are regrouped, and again after that watcher's setText.
        view = Utils.findRequiredView(source, R.id.id_et, "field 'idEt' and method 'onIdChange'");
        target.idEt = Utils.castView(view, R.id.id_et, "field 'idEt'", EditText.class);
        idEtView = view;
        idEtTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onIdChange();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(idEtTextWatcher);
        view = Utils.findRequiredView(source, R.id.bank_et, "field 'bankEt' and method 'onBankChange'");
        target.bankEt = Utils.castView(view, R.id.bank_et, "field 'bankEt'", EditText.class);
        bankEtView = view;
        bankEtTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onBankChange();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(bankEtTextWatcher);
        target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.complete_btn, "field 'completeBtn' and method 'onViewClicked'");
        target.completeBtn = Utils.castView(view, R.id.complete_btn, "field 'completeBtn'", Button.class);
        completeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.bottomPanel = Utils.findRequiredViewAsType(source, R.id.bottom_panel, "field 'bottomPanel'", LinearLayout.class);
        target.shoppingPanel = Utils.findRequiredViewAsType(source, R.id.shopping_panel, "field 'shoppingPanel'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PopRefundWindow target = this.target;
        // A second call fails here, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the popup holds no view references after unbinding.
        target.extrBackground = null;
        target.closeIv = null;
        target.contentTv = null;
        target.nameEt = null;
        target.idEt = null;
        target.bankEt = null;
        target.contentLl = null;
        target.completeBtn = null;
        target.bottomPanel = null;
        target.shoppingPanel = null;

        // Each listener is removed from its stored view, and each watcher by the same instance
        // that was added, before the references are dropped.
        extrBackgroundView.setOnClickListener(null);
        extrBackgroundView = null;
        closeIvView.setOnClickListener(null);
        closeIvView = null;
        ((TextView) nameEtView).removeTextChangedListener(nameEtTextWatcher);
        nameEtTextWatcher = null;
        nameEtView = null;
        ((TextView) idEtView).removeTextChangedListener(idEtTextWatcher);
        idEtTextWatcher = null;
        idEtView = null;
        ((TextView) bankEtView).removeTextChangedListener(bankEtTextWatcher);
        bankEtTextWatcher = null;
        bankEtView = null;
        completeBtnView.setOnClickListener(null);
        completeBtnView = null;
    }
}
