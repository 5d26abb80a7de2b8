/*
 * Estimates download speed by sampling a received-byte counter and dividing the change by the time
 * since the previous sample. One shared instance keeps the last sample, so each getNetSpeed call
 * measures against whichever call came before it, from any caller.
 */
package com.soldador.study.ui.preclass.helper;

import android.net.TrafficStats;

public class NetSpeedHelper {
    private static final String TAG = NetSpeedHelper.class.getSimpleName();
    private static NetSpeedHelper netSpeed;
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;

    private NetSpeedHelper() {
    }

    public static NetSpeedHelper getInstance(){
        if(netSpeed==null){
            synchronized (NetSpeedHelper.class){
                if(netSpeed==null){
                    netSpeed = new NetSpeedHelper();
                }
            }
        }
        return netSpeed;
    }

    public String getNetSpeed(int uid) {
        long nowTotalRxBytes = getTotalRxBytes(uid);
        long nowTimeStamp = System.currentTimeMillis();
        long speed = 0;
        // For example, 500 more KB over 2000 ms gives 500 * 1000 / 2000 = 250 kb/s. On the first
        // call both stored values are 0, so the whole counter is divided by the full current time
        // in milliseconds.
        if (nowTotalRxBytes > 0 && nowTimeStamp - lastTimeStamp > 0) {
            speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
        } else {
            speed = 0;
        }
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;

        if (speed > 0) {
            return String.valueOf(speed) + " kb/s";
        } else {
            return " 0 kb/s";
        }
    }

    public long getTotalRxBytes(int uid) {
        // Returns 0 when the per-uid count is unsupported; otherwise it returns the device-wide
        // total, in KB.
        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
    }

}
