/*
 * Draws and removes one route on an AMap. addToMap asks the subclass for lines() and stepPoints(),
 * then adds start, end and step markers and the polylines. It keeps them so that removeFromMap can
 * take them off again. zoomToSpan recomputes lines() to fit the camera, and setNodeIconVisibility
 * toggles the step markers at any time. A null map makes addToMap and zoomToSpan do nothing.
 */
package com.soldador.study.module

import android.content.Context
import android.graphics.Color
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.soldador.study.R
import com.soldador.study.utils.AMapUtil

/**
 * A route drawn on the map: the start and end markers, the lines of its steps and, when shown,
 * a marker at each step. Subclasses say which lines and step points a route has.
 */
abstract class RouteOverlay(
    protected val context: Context,
    protected val aMap: AMap?,
    protected val start: LatLonPoint?,
    protected val end: LatLonPoint?
) {
    /**
     * These are set only by addToMap, so they stay uninitialized when the map is null;
     * removeFromMap checks for that first.
     */
    lateinit var startMarker: Marker
        private set
    lateinit var endMarker: Marker
        private set
    private val lines = ArrayList<Polyline>()
    private val stepMarkers = ArrayList<Marker>()
    /**
     * This is kept so that markers added after the call start with the chosen visibility.
     */
    private var nodeIconVisible = true

    fun setNodeIconVisibility(visible: Boolean) {
        nodeIconVisible = visible
        stepMarkers.forEach { it.isVisible = visible }
    }

    /** The lines to draw, each a list of points with its colour. */
    protected abstract fun lines(): List<Pair<List<LatLng>, Int>>

    /** Where each step begins, with its instruction. */
    protected abstract fun stepPoints(): List<Pair<LatLng, String>>

    fun addToMap() {
        val map = aMap ?: return
        startMarker = map.addMarker(MarkerOptions().position(AMapUtil.convertToLatLng(start))
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_start)).title("起点"))
        endMarker = map.addMarker(MarkerOptions().position(AMapUtil.convertToLatLng(end))
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_end)).title("终点"))
        for ((points, color) in lines()) {
            // A line needs at least two points, so a one-point or empty line is skipped.
            if (points.size > 1) lines.add(map.addPolyline(PolylineOptions().addAll(points).color(color).width(18f)))
        }
        for ((point, title) in stepPoints()) {
            stepMarkers.add(map.addMarker(MarkerOptions().position(point).title(title).visible(nodeIconVisible)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_node))))
        }
    }

    fun removeFromMap() {
        if (this::startMarker.isInitialized) startMarker.remove()
        if (this::endMarker.isInitialized) endMarker.remove()
        lines.forEach { it.remove() }
        stepMarkers.forEach { it.remove() }
        // The lists are emptied so that a later addToMap starts with no shapes.
        lines.clear()
        stepMarkers.clear()
    }

    /** Moves the camera so that the whole route shows. */
    fun zoomToSpan() {
        val map = aMap ?: return
        val bounds = LatLngBounds.Builder()
        bounds.include(AMapUtil.convertToLatLng(start))
        bounds.include(AMapUtil.convertToLatLng(end))
        // This takes lines() again from the path, so the span covers every point whether or not
        // its line was drawn.
        lines().forEach { (points, _) -> points.forEach { bounds.include(it) } }
        // 80 is the padding kept between the route and the map's edges.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 80))
    }

    /**
     * A null list maps to an empty one, which then gives no drawn line.
     */
    protected fun List<LatLonPoint>?.toLatLngs(): List<LatLng> = this?.map { AMapUtil.convertToLatLng(it) } ?: emptyList()

    companion object {
        val WALK_COLOR = Color.parseColor("#4F80F6")
        val BUS_COLOR = Color.parseColor("#1BB36B")
        val DRIVE_COLOR = Color.parseColor("#537EDC")
    }
}
