/*
 * Turns a bus plan into the lines and step markers that RouteOverlay draws: walks in WALK_COLOR,
 * and bus lines and railways in BUS_COLOR.
 */
package com.soldador.study.module

import android.content.Context
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusPath
import com.soldador.study.utils.AMapUtil

/** A bus plan: the walks between stops, the bus lines and the railways, each a line of its own. */
class BusRouteOverlay(context: Context, aMap: AMap?, private val path: BusPath, start: LatLonPoint?, end: LatLonPoint?) :
    RouteOverlay(context, aMap, start, end) {

    override fun lines(): List<Pair<List<LatLng>, Int>> {
        val lines = ArrayList<Pair<List<LatLng>, Int>>()
        for (step in path.steps.orEmpty()) {
            // All walking sub-steps of a step join into one line, so a walk of three sub-steps
            // still gives one polyline.
            step.walk?.steps?.let { walk -> lines.add(walk.flatMap { it.polyline.toLatLngs() } to WALK_COLOR) }
            // Only a step's first bus line is drawn, and any further ones are left out.
            step.busLines?.firstOrNull()?.let { lines.add(it.polyline.toLatLngs() to BUS_COLOR) }
            // A railway is drawn straight through its departure, via and arrival stops in that
            // order. Stops without a location are dropped.
            step.railway?.let { railway ->
                val stops = listOfNotNull(railway.departurestop?.location) + railway.viastops.orEmpty().mapNotNull { it.location } +
                        listOfNotNull(railway.arrivalstop?.location)
                lines.add(stops.toLatLngs() to BUS_COLOR)
            }
        }
        return lines
    }

    /**
     * Only steps with a bus line get a marker, placed at its departure station and titled with the
     * line name.
     */
    override fun stepPoints(): List<Pair<LatLng, String>> = path.steps.orEmpty().mapNotNull { step ->
        step.busLines?.firstOrNull()?.let { line ->
            line.departureBusStation?.latLonPoint?.let { AMapUtil.convertToLatLng(it) to (line.busLineName ?: "") }
        }
    }
}
