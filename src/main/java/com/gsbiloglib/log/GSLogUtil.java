package com.gsbiloglib.log;

import android.util.Log;

import com.gsbiloglib.builder.GSConstants;
import com.gsbiloglib.builder.GSParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects BI records: page views, clicks and performance figures. Each record is a flat map of
 * text with its kind ("evt"), the time ("ts", ms) and the device id; it goes to logcat under the
 * tag "GSBiLog" and is kept in memory (the latest {@value #MAX_KEPT}).
 */
public final class GSLogUtil {
    private static final String TAG = "GSBiLog";
    static final int MAX_KEPT = 500;
    private static final List<Map<String, String>> KEPT = new ArrayList<>();

    private GSLogUtil() {
    }

    /** A page record of project {@code projectId} with the fields of {@code info}. */
    public static void collectLog(String projectId, Map<String, String> info) {
        Map<String, String> record = base("page");
        record.put("projectId", projectId);
        putAll(record, info);
        keep(record);
    }

    /** A click record of project {@code projectId} with the fields of {@code info}. */
    public static void collectClickLog(String projectId, Map<String, String> info) {
        Map<String, String> record = base("click");
        record.put("projectId", projectId);
        putAll(record, info);
        keep(record);
    }

    /** A click on {@code key} in page {@code pageId}; {@code value} describes it. */
    public static void collectClickLog(String pageId, String key, String value) {
        keepKeyed("click", pageId, key, value);
    }

    /** A view of page {@code pageId} under {@code key}; {@code value} describes it. */
    public static void collectPageLog(String pageId, String key, String value) {
        keepKeyed("page", pageId, key, value);
    }

    /** A click of project {@code projectId} given only by page, key and value. */
    public static void collectClickLogV2(String projectId, String pad, String clickKey, String value) {
        Map<String, String> record = base("click");
        record.put("projectId", projectId);
        record.put("pad", pad);
        record.put("key", clickKey);
        record.put("value", value);
        keep(record);
    }

    /**
     * A performance figure of kind {@code type} for {@code url}, e.g. a page load time in ms
     * ("6") or a page that failed or took too long ("5").
     */
    public static void collectPerformanceLog(String type, String url, String value) {
        Map<String, String> record = base("performance");
        record.put("type", type);
        record.put("url", url);
        record.put("value", value);
        keep(record);
    }

    /** A performance figure with an error code and its description. */
    public static void collectPerformanceLog(String type, String url, String errorCode, String description) {
        Map<String, String> record = base("performance");
        record.put("type", type);
        record.put("url", url);
        record.put("errorCode", errorCode);
        record.put("description", description);
        keep(record);
    }

    /** A performance figure of kind {@code type} in page {@code refer} with extra fields. */
    public static void collectPerformanceLog(String type, String refer, Map<String, String> extParam) {
        Map<String, String> record = base("performance");
        record.put("type", type);
        record.put("pad", refer);
        putAll(record, extParam);
        keep(record);
    }

    /** Copies of the records kept, oldest first. */
    public static List<Map<String, String>> getCollectedLogs() {
        synchronized (KEPT) {
            List<Map<String, String>> copy = new ArrayList<>(KEPT.size());
            for (Map<String, String> record : KEPT) {
                copy.add(new LinkedHashMap<>(record));
            }
            return copy;
        }
    }

    private static Map<String, String> base(String evt) {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("evt", evt);
        record.put("ts", String.valueOf(System.currentTimeMillis()));
        GSParams p = GSConstants.getP();
        if (p != null) {
            record.put("deviceId", p.getDeviceId());
        }
        return record;
    }

    /** A record of kind {@code evt} in page {@code pageId}, under {@code key} with {@code value}. */
    private static void keepKeyed(String evt, String pageId, String key, String value) {
        Map<String, String> record = base(evt);
        record.put("pad", pageId);
        record.put("key", key);
        record.put("value", value);
        keep(record);
    }

    private static void putAll(Map<String, String> record, Map<String, String> info) {
        if (info != null) {
            record.putAll(info);
        }
    }

    private static void keep(Map<String, String> record) {
        Log.i(TAG, new JSONObject(record).toString());
        synchronized (KEPT) {
            KEPT.add(record);
            while (KEPT.size() > MAX_KEPT) {
                KEPT.remove(0);
            }
        }
    }
}
