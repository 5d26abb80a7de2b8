package com.solvadex.utils.update;

import android.content.Context;

/**
 * Progress of a resource (H5 / React Native bundle) update.
 */
public interface IResUpdateListener {
    /** All resources are in place; {@code context} is the activity in front, null when none is. */
    void onUpdateSuccess(Context context);

    void onUpdateFail();

    void onUpdating();

    /** Storage permission is missing, so nothing could be updated. */
    void onNoPermission();
}
