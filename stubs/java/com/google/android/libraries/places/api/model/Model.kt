/*
 * Stand-in for Google Places' model classes (see api/Places.kt). Only the members that the app
 * calls.
 */
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle
import java.util.UUID

class AddressComponent(val name: String, val shortName: String?, val types: List<String>)

class AddressComponents(private val components: List<AddressComponent>) {
    fun asList(): List<AddressComponent> = components
}

/** A found place; only its id and address components are kept. */
class Place(val id: String, components: List<AddressComponent>) {
    enum class Field { ID, ADDRESS_COMPONENTS }

    val addressComponents: AddressComponents? = AddressComponents(components)

    /** "Via del Corso 10, 00186 Roma RM, Italia". */
    internal val fullText: String = components.associateBy { it.types.first() }.let {
        "${it["route"]?.name} ${it["street_number"]?.name}, ${it["postal_code"]?.name} ${it["locality"]?.name} " +
            "${it["administrative_area_level_2"]?.shortName}, ${it["country"]?.name}"
    }
}

class AutocompletePrediction(val placeId: String, private val fullText: String) {
    /** No part is styled: the stand-in marks no matches. */
    fun getFullText(matchStyle: CharacterStyle?): SpannableString = SpannableString(fullText)
}

class AutocompleteSessionToken private constructor(val id: String) {
    companion object {
        @JvmStatic
        fun newInstance() = AutocompleteSessionToken(UUID.randomUUID().toString())
    }
}

enum class TypeFilter { ADDRESS }
