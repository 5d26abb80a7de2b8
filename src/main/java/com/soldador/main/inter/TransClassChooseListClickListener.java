/*
 * Callback reporting a chosen class along with its unableReason string.
 */
package com.soldador.main.inter;

public interface TransClassChooseListClickListener {
    void onChooseClass(String unableReason);
}
