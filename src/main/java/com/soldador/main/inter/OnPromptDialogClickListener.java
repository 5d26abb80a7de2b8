/*
 * Callback fired when a prompt dialog's done action is taken.
 */
package com.soldador.main.inter;

@Deprecated
public interface OnPromptDialogClickListener {
    void onDialogDone();
}
