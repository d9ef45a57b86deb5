/*
 * Declares one location lookup that returns, as an RxJava Single, the GeolocalizzatoreItem list
 * around a coordinate.
 */
package it.obtaria.galnemex.api

import io.reactivex.Single

import it.obtaria.galnemex.api.annotations.GET
import it.obtaria.galnemex.api.model.geolocalizzatore.GeolocalizzatoreItem

interface ApiGeolocalizzatore {
    @GET
    fun around(latitude: Double, longitude: Double, radius: Double = 0.0,
               filter: String = "",
               query: String = ""): Single<List<GeolocalizzatoreItem>>
}
