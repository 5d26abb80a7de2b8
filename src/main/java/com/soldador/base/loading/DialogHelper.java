/*
 * Builds a WaitDialog with the waiting theme, returning null instead of throwing if construction
 * fails, so callers must handle null.
 */
package com.soldador.base.loading;

import android.content.Context;

import com.soldador.base.R;

/**
 * 加载框
 */
public class DialogHelper {
    public static WaitDialog getWaitDialog(Context mContext) {
        WaitDialog waitDialog = null;
        try {
            waitDialog = new WaitDialog(mContext, R.style.dialog_waiting);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return waitDialog;
    }
}
