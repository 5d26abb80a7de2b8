/*
 * A non-cancelable loading dialog that centers the inflated loading layout in its window and
 * remembers the Activity it was created with. The static show and dismiss helpers accept a
 * possibly null dialog and act on it only when it is present. The static show(Context) variant
 * instead delegates to the context's own DialogControl, so screens can manage their own progress
 * dialog.
 */
package com.soldador.base.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.soldador.base.R;
import com.soldador.base.inter.DialogControl;

/**
 * 等待弹出框
 *
 */
public class WaitDialog extends Dialog {
    private Activity activity;

    public WaitDialog(Context context) {
        super(context);
        init(context);
        // The context must be an Activity; otherwise this cast throws.
        activity = (Activity) context;
    }

    public WaitDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
        activity = (Activity) context;
    }

    protected WaitDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
        activity = (Activity) context;
    }

    public Activity getActivity() {
        return activity;
    }

    public static boolean show(WaitDialog waitDialog) {
        boolean isOK = true;
        if (waitDialog != null) {
            waitDialog.show();
            // Returns false once the dialog has been shown and true when it was null, so true
            // means nothing happened.
            isOK = false;
        }
        return isOK;

    }

    public static boolean dismiss(WaitDialog waitDialog) {
        boolean isOK = true;
        if (waitDialog != null) {
            waitDialog.dismiss();
            isOK = false;
        }
        return isOK;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // setCancelable(false) makes the superclass ignore back, so this explicit dismiss is what
        // closes the dialog on back.
        dismiss();
    }

    private void init(Context context) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading, null); // 加载布局
        setContentView(v);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    public static void show(Context context) {
        if (context instanceof DialogControl) {
            ((DialogControl) context).showProgressDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
