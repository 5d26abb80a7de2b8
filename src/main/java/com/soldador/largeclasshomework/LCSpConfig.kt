/*
 * Writes the last course and lesson ids into the application's private largeclasshomework
 * preferences file. Each setter opens the file afresh and saves with apply, which writes in the
 * background.
 */
package com.soldador.largeclasshomework

import android.content.Context
import com.gstudentlib.SDKConfig

/** The large-class pages' saved settings: the course and lesson last opened. */
object LCSpConfig {

    private const val FILE = "largeclasshomework"

    private fun prefs() = SDKConfig.application.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    @JvmStatic
    fun setCourseId(courseId: String) {
        prefs().edit().putString("courseId", courseId).apply()
    }

    @JvmStatic
    fun setDIYLessonId(diyLessonId: String) {
        prefs().edit().putString("diyLessonId", diyLessonId).apply()
    }
}
