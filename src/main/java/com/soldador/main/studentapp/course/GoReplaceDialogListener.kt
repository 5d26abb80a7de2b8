/*
 * Handles the two buttons of a dialog. Each button logs a click event with its own label and then
 * closes the dialog; only the right button goes on to the activity's course sheet page.
 */
package com.soldador.main.studentapp.course

import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.main.util.Utils

class GoReplaceDialogListener(val map: HashMap<String, String>, val dialog: CustomDialogZX, val activity: CourseDetailActivity) : CustomDialogZX.OnBtnClickListener{
    override fun onRightClick() {
        // The shared map is cleared first, so keys from earlier events are not sent along with
        // this label.
        map.clear()
        map["label"] = "class_change_window_click_change"
        Utils.sendBP("班级介绍页", map)
        dialog.dialogDismiss()
        activity.jumpCourseSheetPage()
    }

    override fun onLeftClick() {
        map.clear()
        map["label"] = "class_change_window_click_think"
        Utils.sendBP("班级介绍页", map)
        dialog.dialogDismiss()
    }
}
