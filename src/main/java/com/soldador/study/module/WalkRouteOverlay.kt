/*
 * Turns a walking path into one WALK_COLOR line through all step points, plus a marker at each
 * step's first point titled with its instruction.
 */
package com.soldador.study.module

import android.content.Context
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.WalkPath

/** A walking route: one line through its steps. */
class WalkRouteOverlay(context: Context, aMap: AMap?, private val path: WalkPath, start: LatLonPoint?, end: LatLonPoint?) :
    RouteOverlay(context, aMap, start, end) {

    override fun lines(): List<Pair<List<LatLng>, Int>> =
        listOf(path.steps.orEmpty().flatMap { it.polyline.toLatLngs() } to WALK_COLOR)

    /**
     * Steps with no points get no marker, and a missing instruction gives an empty title.
     */
    override fun stepPoints(): List<Pair<LatLng, String>> =
        path.steps.orEmpty().mapNotNull { step -> step.polyline?.firstOrNull()?.let { com.soldador.study.utils.AMapUtil.convertToLatLng(it) to (step.instruction ?: "") } }
}
