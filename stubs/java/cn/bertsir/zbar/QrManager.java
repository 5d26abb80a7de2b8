/*
 * Stand-in for the cn.bertsir.zbar QR/bar-code scanner, which Maven Central does not serve:
 * scanning needs the device camera, so only the members this app calls are here. startScan opens
 * no scan page and never reports a result.
 */
package cn.bertsir.zbar;

import android.app.Activity;
import android.util.Log;

public class QrManager {

    public interface OnScanResultCallback {
        void onScanSuccess(String result);
    }

    private static final QrManager INSTANCE = new QrManager();

    private QrConfig config;

    private QrManager() {
    }

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public QrManager init(QrConfig config) {
        this.config = config;
        return this;
    }

    /** No camera scanner here: nothing opens and the callback is never called. */
    public void startScan(Activity activity, OnScanResultCallback callback) {
        Log.i("QrManager", "QR scanning is not available in this build");
    }
}
