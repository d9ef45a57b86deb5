/*
 * Defines the store locator's view contract and the presenter that drives it. The presenter asks
 * the repository for stores within SEARCH_RADIUS kilometres of a position, and the loaded
 * callbacks write allStores, filteredStores and searchLocation back into it. applyFilters then
 * narrows allStores by the selected product, service and payment filters, saves the filter lists
 * under a per-user key, repins the map and logs an analytics state event. Tapping a pin goes
 * through selectStore, which fills the view's modals from that store's data, while clearSelection
 * drops the selected marker, store and user marker whenever a result arrives or filters are
 * applied.
 */
package it.galnemex.q8.app.main.other.store_locator

import android.location.Location
import android.net.Uri
import androidx.security.crypto.EncryptedSharedPreferences
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.gson.Gson
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.obtaria.galnemex.api.model.geolocalizzatore.GeolocalizzatoreItem
import it.obtaria.galnemex.api.model.geolocalizzatore.GeolocalizzatoreProdotto
import it.galnemex.q8.ext.formatForAdobe
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.base.BaseContract.BasePresenter
import it.galnemex.q8.base.BaseContract.BaseView
import it.galnemex.q8.data.storage.Preferences
import it.galnemex.q8.utils.station_attributes.StationPayments
import it.galnemex.q8.utils.station_attributes.StationProducts
import it.galnemex.q8.utils.station_attributes.StationServices
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

interface StoreLocatorContract {

    /**
     * Every presenter call reaches the view through the nullable view reference, so calls made
     * while no view is attached are skipped.
     */
    interface View : BaseView {

        fun init()

        fun setUpMap(position: LatLng)

        fun addPinsToMap(stores: List<GeolocalizzatoreItem>)

        fun setCameraDragListener()

        fun startUserPositionUpdates()

        fun addUserMarkerToMap(position: LatLng)

        fun moveCameraToUserLocation(position: LatLng)

        fun setProductsFilters(filters: MutableList<StoreFilter>)

        fun setServicesFilters(filters: MutableList<StoreFilter>)

        fun setPaymentsFilters(filters: MutableList<StoreFilter>)

        fun setStoreProducts(products: MutableList<GeolocalizzatoreProdotto>?)

        fun setStoreServices(services: String)

        fun setStorePayments(payments: String)

        fun selectMarker(
            marker: Marker?,
            animateCamera: Boolean,
            showModal: Boolean,
            retainZoom: Boolean
        )

        /**
         * selectStore calls this with clearStore false and retainZoom true to release the previous
         * pin, whose marker is null on the first tap.
         */
        fun deselectMarker(
            marker: Marker?,
            animateCamera: Boolean,
            retainZoom: Boolean,
            clearStore: Boolean
        )

        /**
         * distance is in metres, as Location.distanceBetween gives it, and is 0 when no user
         * location is known.
         */
        fun populateModals(
            store: GeolocalizzatoreItem,
            isOpen: Boolean,
            distance: Float,
            isEasy: Boolean,
            isElectro: Boolean
        )

        fun showDetailModal()

        fun showFocusModal()

        fun checkNearbyStores()

        fun openMaps(uri: Uri)

        fun removePreviousUserMarker(userMarker: Marker?)

        fun noNearbyStores()

        fun showFiltersBadge(show : Boolean)

        /**
         * The shown callers pass the parameterless lambdas declared in this package as the click
         * actions.
         */
        fun showSearchButton(onClick: () -> Unit)

        fun hideSearchButton(onClick: () -> Unit)

        fun showNoStoresButton(onClick: () -> Unit)

        fun hideNoStoresButton(onClick: () -> Unit)
    }

    /**
     * Holds the locator state between calls; its internal setters let the callback classes in the
     * same module write the store lists and search location directly.
     */
    class Presenter : BasePresenter<View>() {

        /**
         * Handed to removePreviousUserMarker before a new user marker is added; clearSelection
         * sets it to null.
         */
        var userMarker: Marker? = null
            internal set
        /**
         * The highlighted pin; null before the first tap and after clearSelection.
         */
        internal var selectedMarker: Marker? = null
        var selectedStore: GeolocalizzatoreItem? = null
            internal set
        /**
         * Set only by updateUserMarker; while it is null goToStore and locateMe do nothing and
         * selectStore reports a distance of 0.
         */
        var userLocation: LatLng? = null
            internal set
        /**
         * Centre of the last completed search; while null, checkLastSearchDistance returns without
         * changing either button.
         */
        var searchLocation: LatLng? = null
            internal set
        /**
         * Built by RepositoryFactory on first use, which is the first init call.
         */
        val repository by lazy(RepositoryFactory)
        /**
         * Kept as Lazy objects rather than delegated properties, so the getters below read value;
         * each instance is built once, on its first read.
         */
        private val stationProducts = lazy(StationProductsFactory)
        private val stationServices = lazy(StationServicesFactory)
        private val stationPayments = lazy(StationPaymentsFactory)
        /**
         * Stores of the last non-empty result; filtering always starts from this list, never from
         * filteredStores.
         */
        internal var allStores : List<GeolocalizzatoreItem> = emptyList()
        /**
         * Starts as the same empty list; after a result it equals allStores until applyFilters
         * narrows it.
         */
        internal var filteredStores: List<GeolocalizzatoreItem> = allStores
        private val markers = ArrayList<Marker>()

        /**
         * Full filter lists, with isSelected marking the chosen entries; applyFilters hands them
         * to the view, reads the selections and saves them.
         */
        var productFilters: MutableList<StoreFilter> = ArrayList()
            internal set
        var serviceFilters: MutableList<StoreFilter> = ArrayList()
            internal set
        var paymentFilters: MutableList<StoreFilter> = ArrayList()
            internal set


        override fun onViewAttach() {
            view?.init()
        }

        /** The first load: the stores around the user's position, which the map is centred on. */
        fun init(lat: Double, lng: Double) {
            // Both init callbacks call showLoader(false), so the loader is cleared on success and
            // on failure.
            view?.showLoader(true)
            repository.getStores(lat, lng, SEARCH_RADIUS, InitLoadedCallback(this, lat, lng), InitErrorCallback(this))
        }

        /**
         * Offers the search around the map's centre once it lies farther than the search radius
         * from the last search.
         */
        fun checkLastSearchDistance(target: LatLng) {
            val from = searchLocation ?: return
            // distanceBetween writes the distance in metres into index 0 of this array.
            val meters = FloatArray(1)
            Location.distanceBetween(from.latitude, from.longitude, target.latitude, target.longitude, meters)
            // SEARCH_RADIUS is in kilometres, so the limit is 10.0 * 1000 = 10000 m: a centre
            // 10001 m away shows the button, one exactly 10000 m away hides it.
            if (meters[0] > SEARCH_RADIUS * 1000) {
                view?.showSearchButton(CheckLastSearchDistanceAction1)
            } else {
                view?.hideSearchButton(CheckLastSearchDistanceAction2)
            }
        }

        /** The store of a tapped pin: the previous pin is let go, this one is selected and its modals filled. */
        fun selectStore(store: GeolocalizzatoreItem, marker: Marker) {
            view?.deselectMarker(selectedMarker, false, true, false)
            selectedMarker = marker
            selectedStore = store
            // Stays 0 when userLocation is null, because the distance is then never computed.
            val meters = FloatArray(1)
            userLocation?.let { Location.distanceBetween(it.latitude, it.longitude, store.latitudine, store.longitudine, meters) }
            // The station data carries no opening hours.
            view?.populateModals(store, true, meters[0], isEasy(store), asElectro(store))
            view?.setStoreProducts(store.prodotti?.toMutableList())
            // A null list gives an empty string; otherwise descriptions are joined, so two
            // services A and B give "A, B".
            view?.setStoreServices(store.servizi?.joinToString(", ") { it.descrizione } ?: "")
            view?.setStorePayments(store.pagamenti?.joinToString(", ") { it.descrizione } ?: "")
            view?.selectMarker(marker, true, true, true)
        }

        /**
         * Does nothing unless both coordinates are present, so applyFilters can pass
         * userLocation's parts even when userLocation is null.
         */
        fun updateUserMarker(lat: Double?, lng: Double?) {
            if (lat != null && lng != null) {
                userLocation = LatLng(lat, lng)
                view?.removePreviousUserMarker(userMarker)
                view?.addUserMarkerToMap(userLocation!!)
            }
        }

        /**
         * Resets only presenter fields and the marker list; it makes no call to the view.
         */
        internal fun clearSelection() {
            selectedMarker = null
            selectedStore = null
            userMarker = null
            markers.clear()
        }

        /**
         * Pushes the three filter lists to the view first, then turns the selected names of each
         * into codes before filtering allStores.
         */
        internal fun applyFilters() {
            view?.setProductsFilters(productFilters)
            view?.setServicesFilters(serviceFilters)
            view?.setPaymentsFilters(paymentFilters)

            val productsFilteredNames =
                productFilters.filter { t -> t.isSelected }.map(StoreFilter::name)

            // mapNotNull drops product names with no code, so selecting only such names leaves
            // products unrestricted.
            val productCodes = productsFilteredNames.mapNotNull {
                getStationProducts().getProductCodeFromName(it)
            }

            val servicesFilteredNames =
                serviceFilters.filter { t -> t.isSelected }.map(StoreFilter::name)

            val servicesCodes = getStationServices().getTypesFromNames(
                servicesFilteredNames
            )

            val paymentsFilteredNames =
                paymentFilters.filter { t -> t.isSelected }.map(StoreFilter::name)

            val paymentsCodes = getStationPayments().getPaymentCodesFromNames(
                paymentsFilteredNames
            )

            // With no codes in any category every store passes and the badge is hidden.
            if (servicesCodes.isEmpty() && paymentsCodes.isEmpty() && productCodes.isEmpty()) {
                view?.showFiltersBadge(false)
                filteredStores = allStores
            } else {
                view?.showFiltersBadge(true)
                // Within a category a store passes if any entry matches any selected code; across
                // categories all three must pass. A category without codes passes every store,
                // while a store whose list is null fails a category that has codes. With product
                // codes {X} only, a store whose prodotti contain X is kept whatever its services
                // and payments.
                filteredStores = allStores.filter { store->
                    val filterProdotti = if( productCodes.isNotEmpty()) store.prodotti?.any { productCodes.contains(it.codiceProdotto) } ?: false else true
                    val filterServ = if( servicesCodes.isNotEmpty()) store.servizi?.any { servicesCodes.contains(it.codiceServizio) } ?: false else true
                    val filterPagam = if( paymentsCodes.isNotEmpty()) store.pagamenti?.any { paymentsCodes.contains(it.codiceMetodo) } ?: false else true

                    return@filter filterProdotti && filterServ && filterPagam
                }
            }


            // save Selected filters
            val list = HashMap<String, MutableList<StoreFilter>>()
            // Keys are the StoreFilterType names, and whole lists, selected or not, are stored as
            // JSON.
            list[StoreFilterType.PRODUCTS.name] = productFilters
            list[StoreFilterType.SERVICES.name] = serviceFilters
            list[StoreFilterType.PAYMENTS.name] = paymentFilters
            val editor = Preferences.getPrefs().edit()
            // the saved filters are keyed by the e-mail of the stored user
            val securePrefs = EncryptedSharedPreferences.create(
                Q8Application.instance.applicationContext,
                "secret_q8_prefs",
                Preferences.masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            ) as EncryptedSharedPreferences
            // A missing, blank or unparsable stored user gives a null user, and string
            // concatenation then yields the key "KEY_STORE_LOCATOR_FILTER_null".
            val userJson = securePrefs.getString("KEY_USER", "")
            val user = if (!userJson.isNullOrBlank()) {
                try {
                    Gson().fromJson(userJson, ClientResponse::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
            // apply() queues the write without waiting for it to reach disk.
            editor.putString(
                "KEY_STORE_LOCATOR_FILTER_" + user?.email,
                Gson().toJson(list)
            ).apply()


            // Selection is dropped on every filter change, before the filtered pins are drawn.
            clearSelection()

            view?.addPinsToMap(filteredStores)

            // Joins each filtered store's formatted address with ':', so two stores give "a:b".
            val fa = StringBuilder()
            for (itemGen in filteredStores) {
                if (fa.isNotEmpty()) fa.append(':')
                fa.append(
                    itemGen.indirizzo.formatForAdobe()
                )
            }
            // Each category's selected names are appended with no separator after its prefix, and
            // the three parts are joined with '|' in the event.
            var prodFilterListString = "prodotti:"

            for (prod in productsFilteredNames) {
                prodFilterListString += prod.formatForAdobe()
            }

            var filterListString = "servizi:"
            for (serv in servicesFilteredNames) {
                filterListString += serv.formatForAdobe()
            }

            var payFilterListString = "metodi-di-pagamento:"

            for (pay in paymentsFilteredNames) {
                payFilterListString += pay.formatForAdobe()
            }

            // Map plus lets the common Adobe params replace any duplicate key set here.
            StarQ8SdkAnalytics.Analytics().logEvent(
                EventType.STATE,
                name = "clubq8:stazioneq8",
                params = mapOf(
                    "livello1" to "store-locator",
                    "nome stazione" to fa.toString(),
                    "store-locator-filters" to "$prodFilterListString|$filterListString|$payFilterListString"
                ) + Preferences.getAdobeCommonParams()
            )

            // Runs after addPinsToMap, so the user marker is redrawn once the pins are in place;
            // it does nothing while userLocation is null.
            updateUserMarker(userLocation?.latitude, userLocation?.longitude)
        }

        /**
         * Logs the action in every case, but opens maps only when the user location is known.
         */
        fun goToStore() {
            StarQ8SdkAnalytics.Analytics().logEvent(
                EventType.ACTION,
                name = "store-locator-gotostation",
                params = mapOf(
                    "livello1" to "store-locator",
                    "store-locator-gotostation " to "1",

                    ) + Preferences.getAdobeCommonParams()
            )

            if (userLocation != null) {
                view?.openMaps(
                    Uri.parse(
                        String.format(
                            Locale.ENGLISH,
                            "geo:%f,%f?q=%s, stores, q8",
                            userLocation!!.latitude,
                            userLocation!!.longitude,
                            selectedStore?.indirizzo ?: ""
                        )
                    )
                )
            }
        }

        /**
         * Does nothing until a user location has been received.
         */
        fun locateMe() {
            if (userLocation != null) {
                view?.moveCameraToUserLocation(
                    LatLng(
                        userLocation!!.latitude,
                        userLocation!!.longitude
                    )
                )
            }
        }

        /**
         * True when any service has codiceServizio "EQ8"; a null or empty service list gives
         * false.
         */
        fun asElectro(store: GeolocalizzatoreItem): Boolean {
            val services = store.servizi ?: return false
            return if (services.isNotEmpty()) {
                var `val` = false
                for (i in services.indices) {
                    if (services[i].codiceServizio == "EQ8") {
                        `val` = true
                        break
                    }
                }
                `val`
            } else {
                false
            }
        }

        /**
         * True when any service has codiceServizio "SVL"; a null or empty service list gives
         * false.
         */
        fun asSvolta(store: GeolocalizzatoreItem): Boolean {

            val services = store.servizi ?: return false
            return if (services.isNotEmpty()) {
                var svolta = false
                for (i in services.indices) {
                    if (services[i].codiceServizio == "SVL") {
                        svolta = true
                        break
                    }
                }
                svolta
            } else {
                false
            }
        }

        /**
         * True when any tipologia's descriione equals "AUTOMAT"; null or empty tipologie give
         * false.
         */
        fun isEasy(store: GeolocalizzatoreItem): Boolean {
            val tipologie = store.tipologie ?: return false

            return if (tipologie.isNotEmpty()) {
                var easy = false
                for (i in tipologie.indices) {
                    if (tipologie[i].descriione == "AUTOMAT") {
                        easy = true
                        break
                    }
                }
                easy
            } else {
                false
            }
        }

        /**
         * Reads the holder created with lazy from StationProductsFactory.
         */
        fun getStationProducts(): StationProducts {
            return stationProducts.value
        }

        /**
         * Reads the services holder, building it on the first call; applyFilters calls this on
         * every run.
         */
        fun getStationServices(): StationServices {
            return stationServices.value
        }

        /**
         * Reads the payments holder, building it on the first call; applyFilters calls this on
         * every run.
         */
        fun getStationPayments(): StationPayments {
            return stationPayments.value
        }

        companion object {
            /** Kilometres around a position that a search covers. */
            const val SEARCH_RADIUS = 10.0
        }
    }
}
