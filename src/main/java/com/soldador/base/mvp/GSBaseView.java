/*
 * Minimal view contract for presenters: show a toast message.
 */
package com.soldador.base.mvp;

public  interface GSBaseView {
    void showToast(String message);
}
