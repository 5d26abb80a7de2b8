package com.solvadex.utils.update;

/**
 * A resource update listener that also wants to know when the app itself (native, "NA") has no
 * newer version; with it the update check always offers a newer app version.
 */
public interface IOnlyCheckNAUpdate extends IResUpdateListener {
    void onNoUpdate();
}
