package com.solvadex.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows a layout as a centred dialog whose content an {@link AbsAdapter} fills in:
 * {@code DialogUtil.getInstance().create(context, R.layout.x, 0.85f).show(adapter)}.
 */
public class DialogUtil {
    private Context mContext;
    private int mLayoutId;
    private float mWidthScale;
    private Dialog mDialog;
    private boolean mCancelable = true;

    /** Each call gives a new, independent dialog builder. */
    public static DialogUtil getInstance() {
        return new DialogUtil();
    }

    /** The dialog wraps its content's width. */
    public DialogUtil create(Context context, int layoutId) {
        return create(context, layoutId, 0f);
    }

    /**
     * @param widthScale share of the screen width the dialog takes, e.g. 0.85f; 0 or less wraps
     *                   the content
     */
    public DialogUtil create(Context context, int layoutId, float widthScale) {
        mContext = context;
        mLayoutId = layoutId;
        mWidthScale = widthScale;
        return this;
    }

    /** Whether the back key closes the dialog; true unless set. */
    public DialogUtil setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    /** Inflates the layout, hands it to {@code adapter} and shows the dialog. */
    public DialogUtil show(final AbsAdapter adapter) {
        if (mContext == null) {
            return this;
        }
        View content = LayoutInflater.from(mContext).inflate(mLayoutId, null, false);
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(content);
        mDialog.setCancelable(mCancelable);
        mDialog.setCanceledOnTouchOutside(false);
        adapter.setView(content);
        adapter.bindListener(v -> adapter.onClick(v, DialogUtil.this));
        mDialog.setOnDismissListener(d -> adapter.onDismiss());
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = mWidthScale > 0
                    ? (int) (mContext.getResources().getDisplayMetrics().widthPixels * mWidthScale)
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        mDialog.show();
        return this;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
