/*
 * Runs the gas-station payment screen: a small non-interactive map with the user and store
 * markers, plus a panel that shows either a nearby store with its services or a no-store or
 * searching state. `init` clears the previous pay data and requests the map. `onMapReady` sets a
 * starting camera, shows the searching state and asks the presenter for the last location. The
 * `GasStationContract.View` methods then fill the panel and markers. Payments go through a single
 * `PaymentDialogFragment` held in `paymentDialog`. Its success or error callback dismisses it,
 * then shows a code modal, moves on to pump selection or shows an error. The `MapView` lifecycle
 * is forwarded by hand from the fragment callbacks.
 */
package it.galnemex.q8.app.main.pay.gas_station

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import app.ui.actions.HideViewRunnable
import app.pay.gasstation.GasStationCancelClickListener
import app.pay.gasstation.GasStationPumpUnlockClickListener
import app.pay.gasstation.GasStationRechargeClickListener
import app.pay.gasstation.GasStationWalletClickListener
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.model.geolocalizzatore.GeolocalizzatoreProdotto
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.ext.show
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.pay.PaymentDialogFragment
import it.galnemex.q8.app.main.pay.PostePayListener
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum
import it.galnemex.q8.app.main.pay.modals.LastPaymentModal
import it.galnemex.q8.app.main.pay.modals.OtpModal
import it.galnemex.q8.app.main.pay.modals.OtpModalType
import it.galnemex.q8.app.main.pay.modals.ThirdPartyCodeModal
import it.galnemex.q8.app.main.pay.modals.WalletCodeModal
import it.galnemex.q8.app.main.pay.models.PayFlow
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.models.LastPaymentData
import it.galnemex.q8.data.models.PumpsData
import it.galnemex.q8.data.storage.Preferences
import it.galnemex.q8.utils.geo.Geolocation
import kotlinx.android.synthetic.main.fragment_gas_station.*
import java.util.Date
import it.galnemex.q8.ext.hide
import it.galnemex.q8.ext.showWarningToastWithResults

/**
 * Acts as the contract view, the map callback and the listener for both the payment dialog and
 * PostePay, so results from all of these come back to one object.
 */
class GasStationFragment:
        BaseFragment(),
        GasStationContract.View,
        OnMapReadyCallback,
        PaymentDialogFragment.PaymentDialogInterface,
        PostePayListener {

    override fun getLayoutId(): Int = R.layout.fragment_gas_station

    /**
     * Stays null until `onMapReady` and is reset in `onDestroy` and `onDestroyView`. Every map
     * call uses `?.`, so marker and camera calls made before the map is ready, or after teardown,
     * do nothing.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Kept so `setUserMarker` can remove the previous user marker before adding a new one; store
     * markers are not tracked.
     */
    private var userMarker: Marker? = null
    override fun createPresenter(): GasStationContract.Presenter {
        return GasStationContract.Presenter()
    }


    private val navArgs by navArgs<GasStationFragmentArgs>()
    private val args get() = navArgs
    /**
     * Null when the fragment has no context on first access, and `lazy` caches that null, so later
     * permission and location calls would keep being skipped.
     */
    private val geolocation by lazy { context?.let { Geolocation(it) } }
    /**
     * Lazy, so the same adapter instance is reused by every `setStoreServices` call.
     */
    private val servicesAdapter by lazy { GasStationServicesAdapter() }

    /**
     * Clears the activity-wide pay data first, so values written by an earlier flow through
     * `setPayData` do not leak into this one.
     */
    override fun init() {
        (activity as? MainActivity)?.payData?.clear()

        progressMap?.hide()

        btnClose?.setOnClickListener(GasStationCancelClickListener(this))

        txtGasStationSecondCta?.setOnClickListener(GasStationWalletClickListener(this))
        // The async map request is made only while no map is held, so calling `init` again does
        // not trigger a second `onMapReady`.
        if (this.googleMap == null) {
            mapView?.getMapAsync(this)
        }
    }

    /**
     * Looks up the stores near the current location, if the location permission is granted
     */
    override fun checkNearbyStores() {
        // A denied permission and a null fused location both end in the no-store state; only a
        // real fix reaches the presenter with coordinates.
        if (geolocation?.checkPermission() == true) {
            geolocation?.getCurrentFusedLocation { location ->
                if (location == null) {
                    this.noNearbyStores()
                } else {
                    (presenter as GasStationContract.Presenter).init(location.latitude, location.longitude)
                }
            }
        } else {
            this.noNearbyStores()
        }
    }

    /**
     * A true flag shows the searching state (no-GPS icon) and a false flag shows the
     * no-store-found state. Both paths then show the same three views, point the main button at
     * pump unlock, and hide the store info and services.
     */
    override fun noNearbyStores(noNearbyStore: Boolean) {
        progressMap?.hide()

        if (!noNearbyStore) {
            StarQ8SdkAnalytics.Analytics()
                .logEvent(
                    EventType.STATE,
                    "clubq8_app_ricarica",
                    mapOf("sblocco_pompa_ko" to "ok")
                )

            imgNoStore?.setImageResource(R.drawable.ic_fuel_black_transparent)
            txtGasStationTitle2?.setText(R.string.gas_station_title_without_store)
            txtGasStationDescription?.setText(R.string.gas_station_description_without_store)
        } else {
            imgNoStore?.setImageResource(R.drawable.ic_no_gps)
            txtGasStationTitle2?.setText(R.string.gas_station_title_store_searching)
            txtGasStationDescription?.setText(R.string.gas_station_description_store_searching)
        }

        imgNoStore?.let { it.show() }
        txtGasStationTitle2?.let { it.show() }
        txtGasStationDescription?.let { it.show() }
        btnGasStation?.apply {
            text = getString(R.string.gas_station_cta_without_store)
            setOnClickListener(GasStationPumpUnlockClickListener(this@GasStationFragment))
        }
        rvServices?.let { it.hide() }
        clStoreInfo?.let { it.hide() }
        fadeOutLayer()
    }

    /**
     * `Q8` and `Q8Plus` share the blue logo; `Q8Easy` and `Q8EasyPlus` share the easy logo.
     */
    override fun setFlowImage(flowType: PayFlow) {
        when (flowType) {
            PayFlow.Q8 -> {
                imgStoreLogo?.setImageResource(R.drawable.ic_logo_blue)
            }
            PayFlow.Q8Plus -> {
                imgStoreLogo?.setImageResource(R.drawable.ic_logo_blue)
            }
            PayFlow.Q8Easy -> {
                imgStoreLogo?.setImageResource(R.drawable.ic_logo_easy_blue)
            }
            PayFlow.Q8EasyPlus -> {
                imgStoreLogo?.setImageResource(R.drawable.ic_logo_easy_blue)
            }
        }
    }

    /**
     * Writes into the same activity `payData` object that `init` clears, so these values live only
     * until the screen is initialised again.
     */
    override fun setPayData(type: PayFlow, code: String, dpay: Boolean) {
        (activity as MainActivity).payData.apply {
            this.type = type
            storeCode = code
            isDPAY = dpay
        }
    }

    /**
     * Switches the panel to the store-found state: it hides the no-store views, fills address,
     * province and formatted distance, and wires the main button to recharge. It then re-checks
     * whether the saved last payment can still be used.
     */
    override fun setNearbyStoreData(address: String, province: String, distance: Int) {
        progressMap?.hide()

        StarQ8SdkAnalytics.Analytics()
            .logEvent(
                EventType.STATE,
                "clubq8_app_q8pay",
                mapOf("ok" to "ok")
            )

        imgNoStore?.let { it.hide() }
        txtGasStationTitle2?.let { it.hide() }
        txtGasStationDescription?.let { it.hide() }

        txtStoreAddress?.text = address
        txtStoreProvince?.text = province
        txtStoreDistance?.text = getString(R.string.gas_station_distance, distance)
        txtGasStationTitle?.let { it.show() }
        txtGasStationSecondCta?.let { it.show() }

        btnGasStation?.apply {
            text = getString(R.string.gas_station_positive_cta_with_store)
            setOnClickListener(GasStationRechargeClickListener(this@GasStationFragment))
        }
        rvServices?.let { it.show() }
        clStoreInfo?.let { it.show() }
        fadeOutLayer()

        with((presenter as GasStationContract.Presenter)) {
            // Reads the saved last payment into presenter state; when nothing is saved, the
            // usability check below is skipped and `isLastPaymentUsable` keeps its previous value.
            lastPayment = Preferences.getLastPayment()

            lastPayment?.let {
                // True when the last payment method cannot be used again
                val amountCheck = if (it.methodEnum == PaymentMethodEnum.WALLET) {
                    val amount = it.amount
                    val wallet = client?.saldoWallet ?: 0.0
                    amount > wallet
                } else {
                    (it.methodEnum != PaymentMethodEnum.PAYPAL || !hasPay)
                        && (it.methodEnum != PaymentMethodEnum.POSTEPAY || !hasPst)
                        && (it.methodEnum != PaymentMethodEnum.GOOGLE || !hasBra)
                        && (it.methodEnum != PaymentMethodEnum.SATISPAY || !hasSat)
                        && (it.methodEnum != PaymentMethodEnum.CARD || !hasBra)
                }

                // A method that passes the check is usable outright, unless the saved payment was
                // an unlock payment; then usability follows `skipUnlock`.
                isLastPaymentUsable = if (amountCheck)
                    false
                else {
                    if (it.unlock) {
                        skipUnlock
                    } else {
                        true
                    }
                }

                // The user is only warned here; the saved payment stays stored.
                if (!isLastPaymentUsable) {
                    val err = getString(R.string.warning_last_method_not_usable)
                    (activity as? MainActivity)?.showWarningToastWithResults(err)
                }
            }
        }
    }

    /**
     * An empty list leaves the recycler and adapter untouched, so any earlier services stay
     * displayed.
     */
    override fun setStoreServices(services: List<GeolocalizzatoreProdotto>) {
        if (services.isNotEmpty()) {
            rvServices?.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = servicesAdapter
            }

            servicesAdapter.services = services
        }
    }

    /**
     * The user marker is centred on its point and drawn at z 1, below store markers at z 2.
     */
    override fun setUserMarker(coordinates: LatLng) {
        userMarker?.remove()
        userMarker = googleMap?.addMarker(MarkerOptions().apply {
            position(coordinates)
            icon(BitmapDescriptorFactory.fromResource(R.drawable.user_marker))
            anchor(0.5f, 0.5f)
            zIndex(1f)
        })
    }

    /**
     * Each call adds a new marker and none are removed, so repeated calls for the same store stack
     * markers.
     */
    override fun setStoreMarker(coordinates: LatLng, easy: Boolean) {
        val iconId = if (easy) R.drawable.easy_store_marker else R.drawable.store_marker
        googleMap?.addMarker(MarkerOptions().apply {
            position(coordinates)
            icon(BitmapDescriptorFactory.fromResource(iconId))
            anchor(0.5f, 0.7f)
            zIndex(2f)
        })
    }

    /**
     * Zooms to 15 on the point and then turns off every gesture and map control, leaving the map
     * as a fixed picture.
     */
    override fun setUpMap(coordinates: LatLng) {
        googleMap?.apply {
            moveCamera(CameraUpdateFactory.newLatLngZoom(coordinates, 15.0f))
        }

        // Disable gestures, just need to show the point on the map
        googleMap?.uiSettings?.isRotateGesturesEnabled = false
        googleMap?.uiSettings?.isZoomGesturesEnabled = false
        googleMap?.uiSettings?.isMapToolbarEnabled = false
        googleMap?.uiSettings?.isCompassEnabled = false
        googleMap?.uiSettings?.isIndoorLevelPickerEnabled = false
        googleMap?.uiSettings?.isScrollGesturesEnabled = false
    }

    /**
     * With no saved payment the modal is skipped and the presenter proceeds with true. Otherwise
     * the modal's result either applies the returned config, or is treated as a refusal.
     */
    override fun openLastPaymentModal(unlockAvailable: Boolean) {
        val modal = LastPaymentModal()
        val lastPayment = Preferences.getLastPayment()
        if (lastPayment == null) {
            (presenter as GasStationContract.Presenter).proceed(true)
        } else {
            modal.arguments = bundleOf("LAST_PAYMENT_KEY" to lastPayment,
                    "UNLOCK_AVAILABLE" to unlockAvailable)
            modal.resultCallback = { result: Boolean, lastPaymentConfig: LastPaymentData?, isLastPayment: Boolean ->
                if (result && lastPaymentConfig != null) {
                    (presenter as GasStationContract.Presenter).useLastPayment(lastPaymentConfig, isLastPayment)
                } else {
                    // On refusal the saved payment is deleted and marked unusable, so the next
                    // call to this method goes straight to `proceed(true)`.
                    Preferences.removeLastPayment()
                    (presenter as GasStationContract.Presenter).isLastPaymentUsable = false
                    (presenter as GasStationContract.Presenter).proceed(false)
                }
            }
            modal.show(parentFragmentManager, "Last Payment Modal")
        }
    }

    override fun goToWallet() {
        val nav = GasStationFragmentDirections.actionGasStationToWallet(true)
        findNavController().navigateSafe(nav)
    }

    override fun goToChooseMethod(
        type: PayFlow,
        isBraintreeAvailable: Boolean,
        isPayPalAvailable: Boolean,
        isSatispayAvailable: Boolean,
        isPostepayAvailable: Boolean,
        data: LastPaymentData?
    ) {
        // Availability flags and the optional last-payment data are passed straight into the
        // navigation arguments of the method-choice screen.
        val nav = GasStationFragmentDirections.actionGasStationToPaymentMethod(type, isBraintreeAvailable, isPayPalAvailable, isSatispayAvailable, isPostepayAvailable, data)
        findNavController().navigateSafe(nav)
    }

    override fun goToChooseColumn(amount: Float, methodEnum: PaymentMethodEnum, paymentToken: String?, data: PumpsData?) {
        val nav = GasStationFragmentDirections.actionGasStationToChooseColumnFragment(amount,methodEnum,paymentToken, data)
        findNavController().navigateSafe(nav)
    }

    /**
     * Fades the overlay only while its alpha is not already 0, so the second of the two callers
     * (`noNearbyStores`, `setNearbyStoreData`) does not restart the fade. The view is made visible
     * first so the fade can be seen, and `HideViewRunnable` runs on it when the animation ends.
     */
    private fun fadeOutLayer() {
        val vLayer = view?.findViewById<View>(R.id.vLayer)
        vLayer?. let {
            if (vLayer.alpha != 0f) {
                vLayer.visibility = View.VISIBLE
                val vAnim = vLayer.animate().alpha(0f)
                vAnim.withEndAction(HideViewRunnable(vLayer))
            }
        }
    }

    override fun openOtpModal(otpModalType: OtpModalType, next: () -> Unit) {
        // Only one OTP modal at a time: the dismiss callback clears the reference, so a new one
        // can open only after the current one goes away.
        if (otpModal == null) {
            otpModal = OtpModal(otpModalType).apply {
                // Completion asks the presenter to send the OTP; an entered code goes to
                // `checkOtp` together with `next`, which the presenter receives to run afterwards.
                onCompleteCallback = {
                    (presenter as GasStationContract.Presenter).sendOtp()
                }

                otpCallback = {
                    (presenter as GasStationContract.Presenter).checkOtp(it, next)
                }

                dismissCallback = {
                    otpModal = null
                }

                show(this@GasStationFragment.childFragmentManager, "OtpModal")
            }
        }
    }

    override fun dismissOtpModal() {
        otpModal?.dismiss()
        // Cleared here as well, so the reference is gone even before the modal's own dismiss
        // callback runs.
        otpModal = null
    }

    /**
     * Order matters: the map is stored first so later marker and camera calls reach it. The camera
     * is set to fixed starting coordinates at zoom 5 and the panel is set to searching. Only then
     * is the location requested, which may replace that state.
     */
    override fun onMapReady(gmap: GoogleMap) {
        googleMap = gmap
        // Fix the camera at the initial point
        gmap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(41.85233, 12.57228),5f))
        // Hide the GOOGLE MAP Layer if ready
        noNearbyStores(true)
        progressMap?.let {
            // Posting defers hiding the progress view to the view's message queue instead of doing
            // it inside the map callback.
            it.post {
                it.hide()
            }
        }

        //Get the geolocation to put a marker on it
        (presenter as GasStationContract.Presenter).getLastLocation()
    }

    override fun pop() {
        findNavController().popBackStack()
    }

    /**
     * Non-null while a payment dialog is open; it blocks a second dialog from `generateCode` or
     * `prePayForUnlock` and is cleared by both payment result callbacks.
     */
    private var paymentDialog: PaymentDialogFragment? = null

    /**
     * Opens the payment dialog from the last payment, without pump data; nothing opens when the
     * navigation argument has no Braintree token.
     */
    override fun generateCode(lastPaymentData: LastPaymentData) {
        if (paymentDialog == null) {
            args.btToken?.let {
                val dialog = PaymentDialogFragment()
                dialog.braintreeToken = it
                dialog.methodEnum = lastPaymentData.methodEnum
                dialog.tipologiaMovimento = lastPaymentData.method
                dialog.cardType = lastPaymentData.cardType
                dialog.cardLabel = lastPaymentData.cardPan
                dialog.amount = lastPaymentData.amount.toDouble()
                dialog.paymentToken = lastPaymentData.paymentToken
                // With no pump data, a success that brings back no code and no data ends in the
                // generic error in `onPaymentSuccess`.
                dialog.pumpsData = null
                dialog.requestData = null
                dialog.listener = this
                dialog.show(parentFragmentManager, "Add3DSecureInfoModal")
                paymentDialog = dialog
            }
        }
    }

    /**
     * Same dialog as `generateCode`, but it carries the pump data and request data, so a success
     * that returns that data leads on to column selection.
     */
    override fun prePayForUnlock(lastPaymentData: LastPaymentData, pumpsData: PumpsData, requestData: String?) {
        if (paymentDialog == null) {
            args.btToken?.let {
                val dialog = PaymentDialogFragment()
                dialog.braintreeToken = it
                dialog.methodEnum = lastPaymentData.methodEnum
                dialog.tipologiaMovimento = lastPaymentData.method
                dialog.cardType = lastPaymentData.cardType
                dialog.cardLabel = lastPaymentData.cardPan
                dialog.amount = lastPaymentData.amount.toDouble()
                dialog.paymentToken = lastPaymentData.paymentToken
                dialog.pumpsData = pumpsData
                dialog.requestData = requestData
                dialog.listener = this
                dialog.show(parentFragmentManager, "Add3DSecureInfoModal")
                paymentDialog = dialog
            }
        }
    }

    /**
     * LIFE CYCLE
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The `MapView` must get `onCreate` with the saved state before the other forwarded
        // lifecycle calls. Premium users get the gold close icon.
        mapView.onCreate(savedInstanceState)
        val premium = Preferences.getUser()?.premium ?: false
        if (premium) btnClose?.setImageResource(R.drawable.fab_close_gold)
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onResume(){
        super.onResume()
        mapView?.onResume()
    }

    /**
     * The map is paused and stopped before `super`, the mirror of start and resume, which run
     * after `super`.
     */
    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView?.onStop()
        super.onStop()
    }
    override fun onDestroy() {
        // The map reference is dropped before destroying the view so any later presenter callback
        // finds no map.
        googleMap = null
        mapView?.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Same teardown as `onDestroy`, done when the view goes away while the fragment may still
        // live.
        googleMap = null
        mapView?.onDestroy()
        super.onDestroyView()
    }

    override fun onLowMemory() {
        mapView?.onLowMemory()
        super.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    /**
     * PaymentDialogFragment
     */
    override fun onPostePayResponse() = paymentDialog?.onPostePayResponse() ?: showGenericError()

    /**
     * Always dismisses and forgets the dialog first. A code together with a transaction id opens
     * the third-party code modal. Pump data alone leads to column selection, with the amount
     * converted to Float. Anything else shows a generic error.
     */
    override fun onPaymentSuccess(
        amount: Int,
        methodEnum: PaymentMethodEnum,
        paymentToken: String,
        data: PumpsData?,
        code: String?,
        idTransaction: Long?
    ) {
        paymentDialog?.dismiss()
        paymentDialog = null
        if (code != null && idTransaction != null) {
            // `Date(idTransaction).time` returns `idTransaction` unchanged, so TIME carries the
            // raw id as milliseconds.
            val time = Date(idTransaction)
            val nav = ThirdPartyCodeModal().apply {
                arguments = bundleOf(
                    "AMOUNT_KEY" to amount,
                    "CODE_KEY" to code,
                    "TIME" to time.time
                )
            }
            nav.show(childFragmentManager, "PayCodeModal")
            // However the modal closes, the back stack is popped to `mainFragment`, which is kept;
            // the green toast appears only when the user aborted.
            nav.dismissCallback = { aborted ->
                if (aborted) {
                    val text = resources.getString(R.string.payment_code_aborted)
                    showGreenToast(text)
                }
                findNavController().popBackStack(R.id.mainFragment, false)
            }
        } else if (data != null) {
            goToChooseColumn(amount.toFloat(), methodEnum, paymentToken, data)
        } else {
            showGenericError()
        }
    }

    /**
     * The dialog is cleared the same way as on success; the server message is shown when present,
     * otherwise the generic error.
     */
    override fun onPaymentError(message: String?, detail: String?) {
        paymentDialog?.dismiss()
        paymentDialog = null
        message?.also { showErrorToast(it) } ?: showGenericError()
    }

    /**
     * WalletCodeModal
     */
    override fun showWalletCodeModal(amount: Int, code: String, idTransaction: Int) {
        // Unlike the third-party path, the transaction id goes in as the Int TIME value, with no
        // Date conversion, and NEARBY_STORE is set to true. Dismissal likewise pops back to
        // `mainFragment`.
        val nav = WalletCodeModal().apply {
            arguments = bundleOf(
                "AMOUNT_KEY" to amount,
                "CODE_KEY" to code,
                "TIME" to idTransaction,
                "NEARBY_STORE" to true
            )
        }
        nav.show(childFragmentManager, "PayCodeModal")
        nav.onDismissCallback = { aborted ->
            if (aborted) {
                val text = resources.getString(R.string.payment_code_aborted)
                showGreenToast(text)
            }
            findNavController().popBackStack(R.id.mainFragment, false)
        }
    }
}
