/*
 * Callback passing the key of the type chosen in a popup.
 */
package com.soldador.main.inter;

public interface OnlinePopListener {
    void chooseType(String key);
}
