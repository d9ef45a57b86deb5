/*
 * Stand-in for Google Places' client and its requests (see api/Places.kt): autocomplete and place
 * details answered from the stand-in's address list. Only the members that the app calls.
 */
package com.google.android.libraries.places.api.net

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter

class FindAutocompletePredictionsRequest private constructor(val query: String, val countries: List<String>) {
    class Builder {
        private var query = ""
        private var countries = listOf<String>()
        fun setCountries(vararg countries: String) = apply { this.countries = countries.toList() }
        /**
         * The type filter and session token are ignored here, unlike Google Places, where the
         * filter limits predictions to the given types (ADDRESS gives addresses only) and the
         * token groups the requests of one search session.
         */
        fun setTypeFilter(typeFilter: TypeFilter) = this
        fun setSessionToken(token: AutocompleteSessionToken) = this
        fun setQuery(query: String) = apply { this.query = query }
        fun build() = FindAutocompletePredictionsRequest(query, countries)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class FindAutocompletePredictionsResponse(val autocompletePredictions: List<AutocompletePrediction>)

class FetchPlaceRequest private constructor(val placeId: String) {
    companion object {
        /**
         * The field list is ignored: the place always carries its id and address components,
         * whereas Google Places fills only the fields asked for.
         */
        @JvmStatic
        fun newInstance(placeId: String, placeFields: List<Place.Field>) = FetchPlaceRequest(placeId)
    }
}

class FetchPlaceResponse(val place: Place)

class PlacesClient internal constructor() {

    /** The addresses (all in Italy) whose text holds every word of the query, whatever the case. */
    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> {
        val words = request.query.lowercase().split(' ', ',').filter { it.isNotBlank() }
        val found = Places.addresses.filter { place ->
            (request.countries.isEmpty() || "IT" in request.countries) && words.all { place.fullText.lowercase().contains(it) }
        }
        return Tasks.forResult(FindAutocompletePredictionsResponse(found.map { AutocompletePrediction(it.id, it.fullText) }))
    }

    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> =
        Places.addresses.firstOrNull { it.id == request.placeId }?.let { Tasks.forResult(FetchPlaceResponse(it)) }
            ?: Tasks.forException(IllegalArgumentException("Place not found: ${request.placeId}"))
}
