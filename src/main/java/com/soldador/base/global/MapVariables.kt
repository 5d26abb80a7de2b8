package com.soldador.base.global

/**
 * The last known position of the device; 0.0 means no fix yet.
 */
object MapVariables {
    var Latitude: Double = 0.0
    var Longitude: Double = 0.0
}
