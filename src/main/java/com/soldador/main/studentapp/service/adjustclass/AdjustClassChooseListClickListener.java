/*
 * Receives the code of the course picked with a row's choose button.
 */
package com.soldador.main.studentapp.service.adjustclass;

public interface AdjustClassChooseListClickListener {
    void onChooseClass(String code);
}
