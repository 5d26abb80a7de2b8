/*
 * Callback for adding a course to the shopping cart or pre-enrolling it.
 */
package com.soldador.main.inter;

import com.soldador.base.entity.GSCourse;

@Deprecated
public interface AddCarListener {
    void addShopCar(GSCourse course);

    void preEnroll(GSCourse course);
}
