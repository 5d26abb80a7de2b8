/*
 * Callback asking the host to refresh data, flagging the first load.
 */
package com.soldador.main.inter;

@Deprecated
public interface PopBackListener {
    void refreshData(boolean isFirst);
}
