/*
 * Callback reporting the key and name of a clicked position item.
 */
package com.soldador.main.inter;

@Deprecated
public interface PositionItemListener {
    void click(String key, String name);
}
