/*
 * Contract for reporting click actions, optionally with a sub-identifier.
 */
package com.soldador.study.ui.preclass.helper;

public interface BIHelperImp {
    void collectClick(String action);
    void collectClick(String action, String subId);
}
