/*
 * Turns a driving path into the lines and step markers that RouteOverlay draws, with an option to
 * split each step into traffic-coloured stretches. Step markers come from each step's first point
 * and from the given waypoints.
 */
package com.soldador.study.module

import android.content.Context
import android.graphics.Color
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DrivePath
import com.soldador.study.utils.AMapUtil

/**
 * A driving route through its steps and waypoints; with colourful lines each stretch takes the
 * colour of its traffic (smooth, slow, jammed, badly jammed).
 */
class DrivingRouteOverlay(
    context: Context, aMap: AMap?, private val path: DrivePath, start: LatLonPoint?, end: LatLonPoint?,
    private val throughPoints: List<LatLonPoint>?
) : RouteOverlay(context, aMap, start, end) {

    /**
     * This is read when lines() runs, so set it before addToMap or zoomToSpan.
     */
    private var colorful = false

    fun setIsColorfulline(colorful: Boolean) {
        this.colorful = colorful
    }

    override fun lines(): List<Pair<List<LatLng>, Int>> {
        val steps = path.steps.orEmpty()
        // In plain mode, every step joins one DRIVE_COLOR line.
        if (!colorful) return listOf(steps.flatMap { it.polyline.toLatLngs() } to DRIVE_COLOR)
        val lines = ArrayList<Pair<List<LatLng>, Int>>()
        for (step in steps) {
            val tmcs = step.tmCs
            // A step with no traffic stretches keeps a single DRIVE_COLOR line.
            if (tmcs.isNullOrEmpty()) {
                lines.add(step.polyline.toLatLngs() to DRIVE_COLOR)
            } else {
                for (tmc in tmcs) lines.add(tmc.polyline.toLatLngs() to trafficColor(tmc.status))
            }
        }
        return lines
    }

    /**
     * Waypoint markers follow the step markers and carry the fixed title 途经点.
     */
    override fun stepPoints(): List<Pair<LatLng, String>> =
        path.steps.orEmpty().mapNotNull { step -> step.polyline?.firstOrNull()?.let { AMapUtil.convertToLatLng(it) to (step.instruction ?: "") } } +
                throughPoints.orEmpty().map { AMapUtil.convertToLatLng(it) to "途经点" }

    /**
     * Any status not listed here, or a null one, falls back to DRIVE_COLOR.
     */
    private fun trafficColor(status: String?): Int = when (status) {
        "畅通" -> Color.parseColor("#1BB36B")
        "缓行" -> Color.parseColor("#F5A623")
        "拥堵" -> Color.parseColor("#E8504B")
        "严重拥堵" -> Color.parseColor("#990033")
        else -> DRIVE_COLOR
    }
}
