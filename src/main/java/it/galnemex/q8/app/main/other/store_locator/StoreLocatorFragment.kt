/*
 * Runs the store-locator screen as the View of StoreLocatorContract.Presenter. The fragment owns
 * the map, the markers and the panels. It hands each decision on selection, filters and searches
 * to the presenter, which calls back through the View methods. init wires the clicks and the
 * filter grids and asks for the map. onMapReady then sets the marker and camera listeners and
 * calls checkNearbyStores, which takes one location fix, starts the presenter and only then
 * follows the position. pins ties each drawn store marker to its store, while the user marker, the
 * user location and the selection are kept on the presenter.
 */
package it.galnemex.q8.app.main.other.store_locator

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import app.listeners.storelocator.StoreLocatorBackListener
import app.listeners.storelocator.StoreLocatorBrowseStoresListener
import app.listeners.storelocator.StoreLocatorCameraListener
import app.listeners.storelocator.StoreLocatorCancelListener
import app.listeners.storelocator.StoreLocatorDetailModalListener
import app.listeners.storelocator.StoreLocatorDismissListener
import app.listeners.storelocator.StoreLocatorLocateMeListener
import app.listeners.storelocator.StoreLocatorManualSearchListener
import app.listeners.storelocator.StoreLocatorResetFiltersListener
import app.listeners.storelocator.StoreLocatorShowFiltersListener
import app.listeners.storelocator.StoreLocatorStoreLinkListener
import app.listeners.storelocator.StoreLocatorZoomListener
import it.obtaria.galnemex.api.model.geolocalizzatore.GeolocalizzatoreItem
import it.obtaria.galnemex.api.model.geolocalizzatore.GeolocalizzatoreProdotto
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.gas_station.GasStationServicesAdapter
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences
import it.galnemex.q8.ext.hide
import it.galnemex.q8.ext.show
import it.galnemex.q8.utils.geo.Geolocation
import java.util.Locale

/**
 * The map of the stations around the user: pins from the backend's station data, product, service
 * and payment filters, a store's focus card and details, the search around the map's centre and
 * the way there in a maps app.
 */
class StoreLocatorFragment : BaseFragment(), StoreLocatorContract.View, StoreLocatorFiltersAdapter.FilterClickListener,
    OnMapReadyCallback {

    override fun getLayoutId(): Int = R.layout.fragment_store_locator

    override fun createPresenter(): StoreLocatorContract.Presenter = StoreLocatorContract.Presenter()

    /**
     * The cast holds as long as createPresenter returns the contract's Presenter; every presenter
     * call in this class goes through it.
     */
    private val locatorPresenter get() = presenter as StoreLocatorContract.Presenter

    /**
     * Null until onMapReady and again after onDestroyView; every use goes through a safe call, so
     * map work asked for before the map is ready does nothing.
     */
    var googleMap: GoogleMap? = null

    /** While true the camera follows the user's position; a drag of the map turns it off. */
    var shouldLocateMe = true

    /**
     * Built on first access; if the fragment has no context then, lazy keeps that null and
     * location features stay off for the fragment's life.
     */
    private val geolocation by lazy { context?.let { Geolocation(it) } }
    /**
     * Cleared together with the map in addPinsToMap, so only markers of the latest pin set resolve
     * to a store.
     */
    private val pins = HashMap<Marker, GeolocalizzatoreItem>()
    private val productsAdapter = StoreLocatorFiltersAdapter(this)
    private val servicesAdapter = StoreLocatorFiltersAdapter(this)
    private val paymentsAdapter = StoreLocatorFiltersAdapter(this)
    private val storeProductsAdapter = GasStationServicesAdapter()

    /**
     * Kept as a field because the same object must be passed to removeLocationCallback in
     * onDestroyView.
     */
    private val positionCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // An update without a last location is ignored; otherwise the presenter moves the user
            // marker, and the camera follows only while shouldLocateMe is true.
            result.lastLocation?.let {
                locatorPresenter.updateUserMarker(it.latitude, it.longitude)
                if (shouldLocateMe) moveCameraToUserLocation(LatLng(it.latitude, it.longitude))
            }
        }
    }

    /**
     * Null when the view is not there, so each wiring or visibility call on a missing id is
     * skipped instead of throwing.
     */
    private fun <T : View> find(id: Int): T? = view?.findViewById(id)

    override fun init() {
        find<View>(R.id.imgSLBack)?.setOnClickListener(StoreLocatorBackListener(this))
        find<View>(R.id.btnSLFilters)?.setOnClickListener(StoreLocatorShowFiltersListener(this))
        find<View>(R.id.btnSLLocateMe)?.setOnClickListener(StoreLocatorLocateMeListener(this))
        find<View>(R.id.btnSLSearchHere)?.setOnClickListener(StoreLocatorManualSearchListener(this))
        find<View>(R.id.btnSLZoomAlert)?.setOnClickListener(StoreLocatorZoomListener(this))
        find<View>(R.id.vSLOverlayInvisible)?.setOnClickListener(StoreLocatorDismissListener(this))
        find<View>(R.id.vSLOverlay)?.setOnClickListener(StoreLocatorDismissListener(this))
        find<View>(R.id.btnSLFocusDetail)?.setOnClickListener(StoreLocatorDetailModalListener(this))
        find<View>(R.id.btnSLFocusGo)?.setOnClickListener(StoreLocatorBrowseStoresListener(this))
        find<View>(R.id.btnSLDetailGo)?.setOnClickListener(StoreLocatorStoreLinkListener(this))
        find<View>(R.id.btnSLDetailClose)?.setOnClickListener(StoreLocatorCancelListener(this))
        find<View>(R.id.btnSLResetFilters)?.setOnClickListener(StoreLocatorResetFiltersListener(this))
        find<View>(R.id.btnSLCloseFilters)?.setOnClickListener(StoreLocatorCancelListener(this))

        for ((id, adapter) in listOf(R.id.rvSLProducts to productsAdapter, R.id.rvSLServices to servicesAdapter, R.id.rvSLPayments to paymentsAdapter)) {
            find<RecyclerView>(id)?.apply { layoutManager = GridLayoutManager(context, 3); this.adapter = adapter }
        }
        find<RecyclerView>(R.id.rvSLDetailProducts)?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = storeProductsAdapter
        }

        // The filters this user chose last time, else every filter unselected.
        val saved = Preferences.loadStoreLocatorFilter()
        // Each group falls back on its own: a saved map lacking SERVICES still restores the saved
        // PRODUCTS and PAYMENTS.
        locatorPresenter.productFilters = saved?.get(StoreFilterType.PRODUCTS.name) ?: locatorPresenter.getStationProducts().getAllProductsGroup()
        locatorPresenter.serviceFilters = saved?.get(StoreFilterType.SERVICES.name) ?: locatorPresenter.getStationServices().getAllServicesGroup()
        locatorPresenter.paymentFilters = saved?.get(StoreFilterType.PAYMENTS.name) ?: locatorPresenter.getStationPayments().getAllPaymentsGroup()
        setProductsFilters(locatorPresenter.productFilters)
        setServicesFilters(locatorPresenter.serviceFilters)
        setPaymentsFilters(locatorPresenter.paymentFilters)

        // The map is asked for only when none is held, so running init again with a live map does
        // not register a second onMapReady.
        if (googleMap == null) find<MapView>(R.id.mapView)?.getMapAsync(this)
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        map.uiSettings.isMapToolbarEnabled = false
        // Returning true consumes the tap, so the map's default marker behaviour does not run;
        // markers not in pins, such as the user marker, do nothing.
        map.setOnMarkerClickListener { marker ->
            pins[marker]?.let { locatorPresenter.selectStore(it, marker) }
            true
        }
        setCameraDragListener()
        checkNearbyStores()
    }

    /** Loads the stores around the user's current position, then follows the position. */
    override fun checkNearbyStores() {
        // One location fix decides the start: with none, the no-stores button shows and position
        // updates are not started here; with a fix, the presenter starts and then the updates
        // begin.
        geolocation?.getCurrentFusedLocation { location ->
            if (location == null) {
                noNearbyStores()
            } else {
                locatorPresenter.init(location.latitude, location.longitude)
                startUserPositionUpdates()
            }
        }
    }

    override fun setUpMap(position: LatLng) {
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(position, MAP_ZOOM))
    }

    /** The map is cleared first, user marker included: the callers put it back. */
    override fun addPinsToMap(stores: List<GeolocalizzatoreItem>) {
        // pins is emptied together with the map, so no removed marker keeps its store.
        googleMap?.clear()
        pins.clear()
        for (store in stores) {
            // Stores the presenter counts as easy get their own pin drawable.
            val icon = if (locatorPresenter.isEasy(store)) R.drawable.easy_store_marker else R.drawable.store_marker
            googleMap?.addMarker(
                MarkerOptions().position(LatLng(store.latitudine, store.longitudine)).icon(BitmapDescriptorFactory.fromResource(icon))
            )?.let { pins[it] = store }
        }
        if (stores.isNotEmpty()) find<View>(R.id.btnSLNoStores)?.hide()
    }

    override fun setCameraDragListener() {
        googleMap?.setOnCameraMoveStartedListener(StoreLocatorCameraListener(this))
        // Each time the camera stops, the presenter compares the new centre with the last search,
        // and the zoom alert shows below MIN_PINS_ZOOM: at zoom 8.5 it shows, at 9 it hides.
        googleMap?.setOnCameraIdleListener {
            googleMap?.cameraPosition?.let { camera ->
                camera.target?.let { locatorPresenter.checkLastSearchDistance(it) }
                if (camera.zoom < MIN_PINS_ZOOM) find<View>(R.id.btnSLZoomAlert)?.show() else hideZoomAlertButton {}
            }
        }
    }

    override fun startUserPositionUpdates() {
        // The callback passed here is the field that onDestroyView removes.
        geolocation?.getFusedLocationUpdates(USER_MOVE_METERS, positionCallback)
    }

    override fun addUserMarkerToMap(position: LatLng) {
        // zIndex 1 draws the user above the store pins, which keep the default 0; the marker is
        // stored on the presenter so removePreviousUserMarker can later take it off.
        locatorPresenter.userMarker = googleMap?.addMarker(
            MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromResource(R.drawable.user_marker)).zIndex(1f)
        )
    }

    override fun removePreviousUserMarker(userMarker: Marker?) {
        userMarker?.remove()
    }

    override fun moveCameraToUserLocation(position: LatLng) {
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(position, MAP_ZOOM))
    }

    override fun setProductsFilters(filters: MutableList<StoreFilter>) = productsAdapter.setList(filters)

    override fun setServicesFilters(filters: MutableList<StoreFilter>) = servicesAdapter.setList(filters)

    override fun setPaymentsFilters(filters: MutableList<StoreFilter>) = paymentsAdapter.setList(filters)

    /** A tap on a filter switches it and filters the stores again. */
    override fun onFilterClicked(filter: StoreFilter) {
        // The StoreFilter object itself is flipped, then applyFilters runs on the updated choice.
        filter.isSelected = !filter.isSelected
        locatorPresenter.applyFilters()
    }

    /** The badge counts the chosen filters. */
    override fun showFiltersBadge(show: Boolean) {
        find<TextView>(R.id.txtSLFiltersBadge)?.apply {
            // Counts across all three groups, so two products and one payment chosen show 3; the
            // text is set even when the badge is hidden.
            text = locatorPresenter.run { (productFilters + serviceFilters + paymentFilters).count { it.isSelected } }.toString()
            if (show) show() else hide()
        }
    }

    override fun setStoreProducts(products: MutableList<GeolocalizzatoreProdotto>?) {
        // A null list becomes an empty one, so the row empties instead of keeping the previous
        // store's products.
        storeProductsAdapter.services = products ?: mutableListOf()
        storeProductsAdapter.notifyDataSetChanged()
    }

    override fun setStoreServices(services: String) {
        find<TextView>(R.id.txtSLDetailServices)?.text = services
    }

    override fun setStorePayments(payments: String) {
        find<TextView>(R.id.txtSLDetailPayments)?.text = payments
    }

    override fun selectMarker(marker: Marker?, animateCamera: Boolean, showModal: Boolean, retainZoom: Boolean) {
        marker ?: return
        if (animateCamera) {
            // With retainZoom the current zoom is kept (15 stays 15), falling back to MAP_ZOOM if
            // the map has no camera; without it the zoom is 12.
            val zoom = if (retainZoom) googleMap?.cameraPosition?.zoom ?: MAP_ZOOM else MAP_ZOOM
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.position, zoom))
        }
        if (showModal) showFocusModal()
    }

    override fun deselectMarker(marker: Marker?, animateCamera: Boolean, retainZoom: Boolean, clearStore: Boolean) {
        find<View>(R.id.clSLFocus)?.hide()
        if (animateCamera) locatorPresenter.userLocation?.let { moveCameraToUserLocation(it) }
        if (clearStore) {
            // With clearStore the presenter's selection is emptied, marker and store together.
            locatorPresenter.selectedMarker = null
            locatorPresenter.selectedStore = null
        }
    }

    override fun populateModals(store: GeolocalizzatoreItem, isOpen: Boolean, distance: Float, isEasy: Boolean, isElectro: Boolean) {
        find<TextView>(R.id.txtSLFocusType)?.setText(if (isEasy) R.string.store_locator_q8_easy else R.string.store_locator_q8)
        find<TextView>(R.id.txtSLFocusAddress)?.text = store.indirizzo
        find<TextView>(R.id.txtSLFocusCity)?.text = "${store.cap} ${store.localita} (${store.provincia})"
        find<TextView>(R.id.txtSLFocusDistance)?.text =
            getString(R.string.store_locator_distance, String.format(Locale.ITALY, "%.1f", distance / 1000))
        find<View>(R.id.txtSLFocusElectric)?.show(isElectro)
        find<TextView>(R.id.txtSLDetailAddress)?.text = "${store.indirizzo}, ${store.localita}"
    }

    override fun showFocusModal() {
        // The detail panel is hidden first so only the focus card shows, over the see-through
        // overlay.
        find<View>(R.id.llSLDetails)?.hide()
        find<View>(R.id.clSLFocus)?.show()
        find<View>(R.id.vSLOverlayInvisible)?.show()
    }

    override fun showDetailModal() {
        find<View>(R.id.clSLFocus)?.hide()
        find<View>(R.id.cvSLMenu)?.hide()
        find<View>(R.id.llSLDetails)?.show()
        find<View>(R.id.vSLOverlay)?.show()
    }

    /** Back to the bare map: no panel, no card, no selected store. */
    fun resetFocus() {
        for (id in listOf(R.id.llSLFilters, R.id.vSLOverlay, R.id.vSLOverlayInvisible, R.id.llSLDetails)) find<View>(id)?.hide()
        find<View>(R.id.cvSLMenu)?.show()
        // No camera move here; clearStore true empties the presenter's selection.
        deselectMarker(locatorPresenter.selectedMarker, false, true, true)
    }

    fun hideZoomAlertButton(onHidden: () -> Unit) {
        find<View>(R.id.btnSLZoomAlert)?.hide()
        onHidden()
    }

    override fun openMaps(uri: Uri) {
        try {
            // When no app can handle the maps link, the generic error shows instead of a crash.
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            showGenericError()
        }
    }

    override fun noNearbyStores() {
        find<View>(R.id.btnSLNoStores)?.show()
    }

    override fun showSearchButton(onClick: () -> Unit) {
        find<View>(R.id.btnSLSearchHere)?.show()
        // onClick runs at once, right after the button shows, not on a tap.
        onClick()
    }

    override fun hideSearchButton(onClick: () -> Unit) {
        find<View>(R.id.btnSLSearchHere)?.hide()
        onClick()
    }

    override fun showNoStoresButton(onClick: () -> Unit) {
        // Here onClick waits for a tap, which also hides the button; each call replaces the
        // previous listener.
        find<View>(R.id.btnSLNoStores)?.apply { show(); setOnClickListener { hide(); onClick() } }
    }

    override fun hideNoStoresButton(onClick: () -> Unit) {
        find<View>(R.id.btnSLNoStores)?.hide()
        onClick()
    }

    fun pop() {
        findNavController().popBackStack()
    }

    /**
     * LIFE CYCLE
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // MapView needs onCreate before the other lifecycle calls forwarded below.
        view.findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        find<MapView>(R.id.mapView)?.onStart()
    }

    override fun onResume() {
        super.onResume()
        find<MapView>(R.id.mapView)?.onResume()
    }

    override fun onPause() {
        // The map is paused and stopped before super, the mirror of start and resume, where super
        // goes first.
        find<MapView>(R.id.mapView)?.onPause()
        super.onPause()
    }

    override fun onStop() {
        find<MapView>(R.id.mapView)?.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        find<MapView>(R.id.mapView)?.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Position updates stop first, so positionCallback no longer reaches the presenter;
        // googleMap is dropped so init asks for a new map when the view is rebuilt.
        geolocation?.removeLocationCallback(positionCallback)
        find<MapView>(R.id.mapView)?.onDestroy()
        googleMap = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Zoom for the camera jumps to the user, to the stores and to a selected marker.
         */
        private const val MAP_ZOOM = 12f
        private const val MIN_PINS_ZOOM = 9f
        private const val USER_MOVE_METERS = 50f
    }
}
