/*
 * Callback carrying the id and name of a teaching class chosen for transfer.
 */
package com.soldador.main.inter;

public interface TransClassAbleListClickListener {
    void onTransClass(String teachingClassId, String teachingClassName);
}
