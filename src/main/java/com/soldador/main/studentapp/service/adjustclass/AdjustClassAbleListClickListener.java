/*
 * Receives the course whose confirm button was tapped in a row.
 */
package com.soldador.main.studentapp.service.adjustclass;

import com.soldador.base.entity.GSCourse;

public interface AdjustClassAbleListClickListener {
    void onAdjustClass(GSCourse course);
}
