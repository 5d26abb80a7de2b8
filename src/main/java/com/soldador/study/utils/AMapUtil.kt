/*
 * Turns map SDK points into LatLng, and turns seconds and metres into short texts. It sums up a
 * bus plan as a chain of line names and as a time and distance line. It also hands a trip to AMap,
 * Baidu Maps or Tencent Maps, and each open method maps the page's trip mode to that app's own
 * word. Any mode other than 1 or 2 means driving. The Intent is pinned to the app's package, so
 * callers check the matching have method first.
 */
package com.soldador.study.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusPath

/**
 * Map helpers of the route guide: points in the map's type, friendly times, the bus plan texts,
 * and handing the trip to an installed map app (AMap, Baidu, Tencent).
 * Trip modes are the page's: 1 walk, 2 bus, 3 drive.
 */
object AMapUtil {

    private const val GAODE = "com.autonavi.minimap"
    private const val BAIDU = "com.baidu.BaiduMap"
    private const val TENCENT = "com.tencent.map"

    fun haveGaoDe(context: Context) = installed(context, GAODE)

    fun haveBaiDu(context: Context) = installed(context, BAIDU)

    fun haveTenCent(context: Context) = installed(context, TENCENT)

    /**
     * getPackageInfo throws when the package is not installed, and any exception here counts as
     * not installed.
     */
    private fun installed(context: Context, pkg: String): Boolean = try {
        context.packageManager.getPackageInfo(pkg, 0)
        true
    } catch (e: Exception) {
        false
    }

    /**
     * A null point becomes 0.0, 0.0 instead of failing.
     */
    fun convertToLatLng(point: LatLonPoint?): LatLng = LatLng(point?.latitude ?: 0.0, point?.longitude ?: 0.0)

    /** Seconds as "25分钟" or "1小时5分钟". */
    fun getFriendlyTime(second: Int): String {
        // For example, 3900 s gives hour 1 and minute 300/60 = 5, so "1小时5分钟"; 7200 s gives "2小时".
        if (second >= 3600) {
            val hour = second / 3600
            val minute = second % 3600 / 60
            return if (minute == 0) "${hour}小时" else "${hour}小时${minute}分钟"
        }
        // Under an hour, time rounds down to whole minutes but never below one: 0 s and 30 s both
        // give "1分钟", and 150 s gives "2分钟".
        return "${maxOf(1, second / 60)}分钟"
    }

    /** Metres as "800米" or "3.2公里". */
    fun getFriendlyLength(meters: Int): String =
        if (meters >= 1000) String.format("%.1f公里", meters / 1000f) else "${meters}米"

    /** The lines of a bus plan, as "地铁10号线 > 运通110". */
    fun getBusPathTitle(busPath: BusPath?): String {
        val steps = busPath?.steps ?: return ""
        val names = ArrayList<String>()
        for (step in steps) {
            // Only a step's first bus line is named, cut at its first '(', so "运通110(A-B)" becomes
            // "运通110". A step with both a bus line and a railway adds both names.
            step.busLines?.firstOrNull()?.busLineName?.let { names.add(it.substringBefore('(')) }
            step.railway?.name?.let { names.add(it) }
        }
        return names.joinToString(" > ")
    }

    /** Time, distance and walking of a bus plan, as "45分钟 | 12.3公里 | 步行600米". */
    fun getBusPathDes(busPath: BusPath?): String {
        busPath ?: return ""
        // Duration and distances are truncated to Int before formatting. For example, a walk
        // distance of 600 gives "步行600米".
        return "${getFriendlyTime(busPath.duration.toInt())} | ${getFriendlyLength(busPath.busDistance.toInt())} | 步行${getFriendlyLength(busPath.walkDistance.toInt())}"
    }

    fun openGaoDeNavi(context: Context, sLat: Double, sLon: Double, sName: String, dLat: Double, dLon: Double, dName: String, way: Int) {
        // t: 0 drive, 1 bus, 2 walk
        val t = when (way) { 1 -> 2; 2 -> 1; else -> 0 }
        open(context, GAODE, "amapuri://route/plan/?sourceApplication=student&slat=$sLat&slon=$sLon&sname=${Uri.encode(sName)}" +
                "&dlat=$dLat&dlon=$dLon&dname=${Uri.encode(dName)}&dev=0&t=$t")
    }

    fun openBaiDuNavi(context: Context, sLat: Double, sLon: Double, sName: String, dLat: Double, dLon: Double, dName: String, way: Int) {
        val mode = when (way) { 1 -> "walking"; 2 -> "transit"; else -> "driving" }
        open(context, BAIDU, "baidumap://map/direction?origin=name:${Uri.encode(sName)}|latlng:$sLat,$sLon" +
                "&destination=name:${Uri.encode(dName)}|latlng:$dLat,$dLon&coord_type=gcj02&mode=$mode")
    }

    fun openTencentMap(context: Context, sLat: Double, sLon: Double, sName: String, dLat: Double, dLon: Double, dName: String, way: Int) {
        val type = when (way) { 1 -> "walk"; 2 -> "bus"; else -> "drive" }
        open(context, TENCENT, "qqmap://map/routeplan?type=$type&from=${Uri.encode(sName)}&fromcoord=$sLat,$sLon" +
                "&to=${Uri.encode(dName)}&tocoord=$dLat,$dLon&referer=student")
    }

    private fun open(context: Context, pkg: String, uri: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(pkg)
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If the pinned package cannot handle the URI, startActivity throws
        // ActivityNotFoundException, and nothing here catches it.
        context.startActivity(intent)
    }
}
