/*
 * Contract for screens that can show and hide a loading progress dialog.
 */
package com.soldador.base.inter;

/**
 * @describe 加载等待dialog
 */
public interface DialogControl {
    public void showProgressDialog();

    public void dismissProgressDialog();
}
