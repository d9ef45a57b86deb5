/*
 * Stand-in for Google Places (com.google.android.libraries.places): its served releases (6.x) no
 * longer have the TypeFilter that the app's address search uses and need a newer Kotlin than this
 * build's. Its client looks addresses up in a small list of Italian addresses held here instead of
 * Google's service. Only the members that the app calls.
 */
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.PlacesClient

object Places {

    /** The addresses that the client finds: place id to its components (route, street_number, postal_code, city, province, country). */
    internal val addresses: List<Place> = listOf(
        place("roma-corso-10", "Via del Corso", "10", "00186", "Roma", "Roma", "RM"),
        place("roma-nazionale-25", "Via Nazionale", "25", "00184", "Roma", "Roma", "RM"),
        place("milano-torino-5", "Via Torino", "5", "20123", "Milano", "Milano", "MI"),
        place("torino-roma-101", "Via Roma", "101", "10121", "Torino", "Torino", "TO"),
        place("napoli-toledo-200", "Via Toledo", "200", "80134", "Napoli", "Napoli", "NA"),
        place("firenze-calzaiuoli-7", "Via dei Calzaiuoli", "7", "50122", "Firenze", "Firenze", "FI")
    )

    private fun place(id: String, route: String, number: String, cap: String, city: String, province: String, code: String) =
        Place(id, listOf(
            AddressComponent(route, route, listOf("route")),
            AddressComponent(number, number, listOf("street_number")),
            AddressComponent(cap, cap, listOf("postal_code")),
            AddressComponent(city, city, listOf("locality", "administrative_area_level_3")),
            AddressComponent(province, code, listOf("administrative_area_level_2")),
            AddressComponent("Italia", "IT", listOf("country"))
        ))

    /** The key is not checked: the stand-in calls no service. */
    @JvmStatic
    fun initialize(context: Context, apiKey: String) {}

    @JvmStatic
    fun createClient(context: Context): PlacesClient = PlacesClient()
}
