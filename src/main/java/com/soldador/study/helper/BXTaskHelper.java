/*
 * Starts lesson preview screens from a task entity and manages a waiting dialog. Both control
 * methods serialize the task details to JSON with fastjson, copy the entity's identifiers into a
 * JumpDoPreviewClassBuilder, and pass it to PreviewClassOptions bound to the activity given to
 * that call. The activity given at construction is held only weakly, and the progress dialog is
 * built from it.
 */
package com.soldador.study.helper;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.soldador.base.entity.GSTaskEntity;
import com.soldador.base.loading.WaitDialog;
import com.soldador.study.R;
import com.soldador.study.ui.preclass.jump.JumpDoPreviewClassBuilder;
import com.soldador.study.ui.preclass.jump.PreviewClassOptions;

import java.lang.ref.WeakReference;

public class BXTaskHelper {

    /**
     * A weak reference, so the helper does not keep the activity alive.
     */
    private WeakReference<Activity> activity;
    private WaitDialog waitDialog;

    private BXTaskHelper(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * Returns a new helper on every call, so a dialog shown through one helper can only be
     * dismissed through that same helper.
     */
    public static BXTaskHelper getInstance(Activity activity) {
        return new BXTaskHelper(activity);
    }

    /**
     * Unlike controlVideoPreview, this sets no lesson id and calls start without the extra flag.
     */
    public void controlBXPreviewClass(Activity context, GSTaskEntity baseInfo) {

        String taskDetails = JSON.toJSONString(baseInfo.getTaskDetails());

        JumpDoPreviewClassBuilder builder = new JumpDoPreviewClassBuilder()
                .setStudentCode(baseInfo.getStudentCode())
                .setClassCode(baseInfo.getClassCode())
                .setLessonNo(baseInfo.getLessonNo())
                .setLessonName(baseInfo.getLessonName())
                .setTaskDetails(taskDetails);
        PreviewClassOptions option = new PreviewClassOptions();
        option.with(context).start(builder);
    }

    //视频预览
    public void controlVideoPreview(Activity context,GSTaskEntity baseInfo) {

        String taskDetails = JSON.toJSONString(baseInfo.getTaskDetails());

        JumpDoPreviewClassBuilder builder = new JumpDoPreviewClassBuilder()
                .setStudentCode(baseInfo.getStudentCode())
                .setClassCode(baseInfo.getClassCode())
                .setLessonId(baseInfo.getLessonId())
                .setLessonNo(baseInfo.getLessonNo())
                .setLessonName(baseInfo.getLessonName())
                .setTaskDetails(taskDetails);
        PreviewClassOptions option = new PreviewClassOptions();
        // Same builder as controlBXPreviewClass plus the lesson id, and start is called with true.
        option.with(context).start(builder, true);
    }

    public void dismissProgressDialog() {
        if (null != waitDialog)
            waitDialog.dismiss();
    }

    /**
     * Creates the dialog on the first call, but only while the activity is still reachable; if it
     * was collected before any dialog existed, nothing is shown and null is returned. Later calls
     * reuse the same dialog.
     */
    public WaitDialog showProgressDialog() {
        Activity act = activity.get();
        if (null == waitDialog && null != act)
            waitDialog = new WaitDialog(act, R.style.dialog_waiting);
        if (null != waitDialog)
            waitDialog.show();
        return waitDialog;
    }
}
