/*
 * Drives the pay screen for the fuel station the user is at. The Presenter asks PayRepository for
 * stations within NEARBY_RADIUS_KM of a position and takes the first result. From it, it derives
 * the PayFlow and the payment flags, and pushes map markers and station data to the View. The user
 * then goes on either to method choice through proceed or through a stored last payment through
 * useLastPayment, which may fetch pumps or request a wallet code from StarQ8Sdk. Both paths hand
 * their work to checkIfOtpIsNeeded as the next action and read flow and storeNumber, so they
 * depend on the station lookup having finished first. Every call into the View is wrapped in
 * viewSafety.
 */
package it.galnemex.q8.app.main.pay.gas_station

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.geolocalizzatore.GeolocalizzatoreItem
import it.obtaria.galnemex.api.model.geolocalizzatore.GeolocalizzatoreProdotto
import it.galnemex.q8.app.main.pay.PayRepository
import app.pay.gasstation.CodeResponseConsumer
import app.pay.gasstation.GasStationErrorConsumer
import it.galnemex.q8.app.main.pay.method.models.PaymentMethodEnum
import it.galnemex.q8.app.main.pay.models.PayFlow
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.data.models.LastPaymentData
import it.galnemex.q8.data.models.PumpsData
import it.galnemex.q8.data.storage.Preferences

interface GasStationContract {

    /**
     * Implemented by the screen. goToChooseColumn and prePayForUnlock are the two exits through
     * which a stored last payment moves on towards a pump.
     */
    interface View : BaseContract.BaseView {
        fun init()
        fun pop()
        fun setUpMap(position: LatLng)
        fun setUserMarker(position: LatLng)
        fun setStoreMarker(position: LatLng, isEasy: Boolean)
        fun setStoreServices(products: List<GeolocalizzatoreProdotto>)
        fun setNearbyStoreData(description: String, km: String, distance: Int)
        fun noNearbyStores(isLoading: Boolean = false)
        fun openLastPaymentModal(show: Boolean)

        fun setFlowImage(flow: PayFlow)

        fun checkNearbyStores()

        fun goToChooseMethod(
            flow: PayFlow,
            hasBra: Boolean,
            hasPay: Boolean,
            hasSat: Boolean,
            hasPst: Boolean,
            lastPayment: LastPaymentData?
        )

        /**
         * UseLastPaymentAction passes null pumps here for wallet payments, which skip the pump
         * lookup.
         */
        fun goToChooseColumn(
            amount: Float,
            method: PaymentMethodEnum,
            paymentToken: String?,
            pumps: PumpsData?
        )

        fun goToWallet()

        fun setPayData(flow: PayFlow, storeNumber: String, hasDPay: Boolean)

        fun generateCode(data: LastPaymentData)

        /**
         * Receives the pump list and the token that the Presenter stored just before, after a
         * successful getStorePumps.
         */
        fun prePayForUnlock(
            lastPayment: LastPaymentData,
            pumps: PumpsData,
            token: String?,
        )

        fun showWalletCodeModal(amount: Int, token: String, invalidatedCodeAttemps: Int)
    }

    class Presenter : BaseContract.BasePresenter<View>() {

        private val repository by lazy { PayRepository() }

        /**
         * Written only by NearbyStoresLoaded and stays null until a station is found; proceed
         * checks it for null before navigating.
         */
        var flow: PayFlow? = null
            private set

        var isLoading: Boolean = false

        var storeNumber: String? = null
            private set

        /**
         * Evaluated once, when the Presenter is constructed.
         */
        val client = Preferences.getUser()

        /**
         * Each payment flag is true when the first station's pagamenti contain that method code,
         * and hasDpay when its servizi contain DPAY. All of them stay false until a station loads,
         * and all are passed on to goToChooseMethod.
         */
        var hasBra = false
            private set
        var hasPay = false
            private set
        var hasSat = false
            private set
        var hasPst = false
            private set
        var hasDpay = false
            private set

        /**
         * Public and settable; UseLastPaymentAction overwrites it with the chosen data before any
         * pump lookup, so prePayForUnlock reads that same object.
         */
        var lastPayment: LastPaymentData? = null
        /**
         * Set only once a pump lookup returns a non-empty list of fueling points.
         */
        var pumps: PumpsData? = null
            private set

        var token = ""
            private set

        /** Set by the screen when the stored last payment fits this station. */
        var isLastPaymentUsable = false

        /**
         * Both conditions are needed, so a stored payment that the screen marked as unfit for this
         * station counts as absent.
         */
        val hasLastPayment get() = lastPayment != null && isLastPaymentUsable

        /**
         * A last payment that unlocked a pump can go straight to a pump again only where the
         * station unlocks pumps (D-Pay).
         */
        val skipUnlock get() = hasDpay

        /**
         * Only prepares the screen at attach time; the position arrives later through
         * init(latitude, longitude).
         */
        override fun onViewAttach() {
            viewSafety {
                init()
            }
        }

        /** The screen finds the user's position and hands it to init(lat, lng). */
        fun getLastLocation() {
            viewSafety { checkNearbyStores() }
        }

        /** Looks up the stations around the position; the nearest one is the station the user is at. */
        fun init(latitude: Double, longitude: Double) {
            viewSafety { showLoader(true) }
            // Success and failure go to the two inner callback classes, and whichever of them runs
            // hides the loader shown above.
            repository.getStores(latitude, longitude, NEARBY_RADIUS_KM, NearbyStoresLoaded(latitude, longitude), NearbyStoresFailed())
        }

        /**
         * The action object goes to checkIfOtpIsNeeded instead of running here; its invoke holds
         * the actual work.
         */
        fun useLastPayment(data: LastPaymentData, paymentEnabled: Boolean) {
            checkIfOtpIsNeeded(next = UseLastPaymentAction(data, paymentEnabled))
        }

        fun goToWalletCodeFlow() {
            checkIfOtpIsNeeded(next = GoToWalletAction())
        }

        fun proceed(lastPaymentResponse: Boolean?) {

            // Only an explicit true forwards the stored last payment; false or null send null to
            // goToChooseMethod, so method choice opens without it.
            val lastPaymentData = if (lastPaymentResponse == true) lastPayment else null

            checkIfOtpIsNeeded {

                val f = flow
                val sN = storeNumber

                // Both values come from NearbyStoresLoaded. If the lookup failed or found nothing,
                // the screen shows an error and closes instead of navigating.
                if (f == null || sN == null) {
                    viewSafety { showGenericError() }
                    viewSafety { pop() }
                } else {
                    // The view is given the station's pay data before it navigates to method
                    // choice.
                    viewSafety { setPayData(f, sN, hasDpay) }
                    viewSafety { goToChooseMethod(f, hasBra, hasPay, hasSat, hasPst, lastPaymentData) }
                }
            }
        }

        inner class GoToWalletAction: () -> Unit  {
            override fun invoke() {
                viewSafety { goToWallet() }
            }
        }

        /**
         * Replays a stored payment. With paymentEnabled it heads for a pump: wallet payments go
         * straight to column choice, while other methods first fetch the station's pumps. Without
         * it, a code is produced instead, through prepareWalletCode and the SDK for wallet
         * payments or through the view's generateCode for other methods.
         */
        inner class UseLastPaymentAction(
            private val data: LastPaymentData,
            private val paymentEnabled: Boolean
        ) : () -> Unit {
            override fun invoke() {

                // Stored first, because the pump callback below reads lastPayment back when it
                // calls prePayForUnlock.
                lastPayment = data

                // Needs NearbyStoresLoaded to have set flow and storeNumber, because the !! throws
                // if either is still null.
                viewSafety { setPayData(flow!!, storeNumber!!, hasDpay) }

                if (paymentEnabled) {

                    if (data.methodEnum == PaymentMethodEnum.WALLET) {
                        viewSafety {
                            goToChooseColumn(data.amount.toFloat(), data.methodEnum, data.paymentToken, null)
                        }
                    } else {
                        val s = storeNumber

                        // Without a station code there is nothing to query, so the flow falls back
                        // to proceed(true).
                        if (s != null) {
                            viewSafety { showLoader(true) }

                            repository.getStorePumps(
                                storeGln = s,
                                paymentMethod = data.method,
                                amount = data.amount.toDouble(),
                                onSuccess = { response ->

                                    viewSafety { showLoader(false) }

                                    if (response.result == "KO") {

                                        // The six listed codes only show the server message. Any
                                        // other KO code also calls proceed(false), which returns
                                        // the user to method choice without the last payment, and
                                        // the toast gets errorMsg.orEmpty() so a null message is
                                        // never passed on.
                                        when (response.errorCode) {
                                            "EXPIRED_CODE" -> {
                                                viewSafety { showErrorToast(response.errorMsg) }
                                            }
                                            "MAX_ATTEMPT_REACHED" -> {
                                                viewSafety { showErrorToast(response.errorMsg) }
                                            }
                                            "MAX_USAGES" -> {
                                                viewSafety { showErrorToast(response.errorMsg) }
                                            }
                                            "UDID_MISMATCH" -> {
                                                viewSafety { showErrorToast(response.errorMsg) }
                                            }
                                            "NOT_FOUND" -> {
                                                viewSafety { showErrorToast(response.errorMsg) }
                                            }
                                            "NOT_CONFIRMED" -> {
                                                viewSafety { showErrorToast(response.errorMsg) }
                                            }
                                            else -> {
                                                proceed(false)

                                                viewSafety { showErrorToast(response.errorMsg.orEmpty()) }
                                            }
                                        }
                                    } else {
                                        if (response.fuelingPoints != null) {

                                            // Pump ids are sorted ascending, so fueling points
                                            // with ids 3, 1, 2 give the list 1, 2, 3.
                                            val columnList = response.fuelingPoints
                                                .map { it.id }
                                                .sorted()

                                            // An empty list leaves no pump to unlock, so the user
                                            // sees a generic error and proceed(true) still offers
                                            // the last payment on method choice.
                                            if (columnList.isEmpty()) {
                                                viewSafety {
                                                    showGenericError()
                                                }

                                                proceed(true)
                                            } else {
                                                // The requestId and token are kept on the Presenter.
                                                // The check below reads pumps and lastPayment back
                                                // with !! because they are mutable properties that
                                                // Kotlin cannot smart-cast.
                                                pumps = PumpsData(response.requestId, columnList)
                                                token = response.token

                                                viewSafety {
                                                    if (lastPayment != null && pumps != null)
                                                        prePayForUnlock(lastPayment!!, pumps!!, token)
                                                    else
                                                        showGenericError()
                                                }
                                            }
                                        } else {
                                            // A missing fuelingPoints list is handled the same way
                                            // as an empty one.
                                            viewSafety { showGenericError() }

                                            proceed(true)
                                        }
                                    }
                                },
                                onError = { error ->
                                    viewSafety {
                                        showLoader(false)

                                        // A null or blank localized message falls back to the
                                        // generic error.
                                        val msg = error.localizedMessage

                                        if (msg.isNullOrBlank())
                                            showGenericError()
                                        else
                                            showErrorToast(msg)
                                    }
                                }
                            )
                        } else
                            proceed(true)
                    }
                } else {
                    if (data.methodEnum == PaymentMethodEnum.WALLET) {
                        // Outside the payment path, a wallet payment is first prepared on the
                        // server, and only an OK result leads to code generation in the SDK.
                        repository.prepareWalletCode(
                            onSuccess = { response ->

                                viewSafety { showLoader(false) }

                                if (response.result == "OK") {

                                    val amount = data.amount

                                    viewSafety { showLoader(true) }

                                    // The amount goes to the SDK as a Double. The result and any
                                    // error go to CodeResponseConsumer and
                                    // GasStationErrorConsumer, which both receive this Presenter,
                                    // and the first also receives the amount.
                                    StarQ8Sdk
                                        .API()
                                        .generaCodicePagamentoWallet(amount.toDouble(), 10)
                                        .subscribe(
                                            CodeResponseConsumer(this@Presenter, amount),
                                            GasStationErrorConsumer(this@Presenter)
                                        )

                                } else {

                                    // Every error code, listed or not, ends in the same toast of
                                    // response.errorMsg.
                                    when (response.errorCode) {
                                        "EXPIRED_CODE" -> viewSafety { showErrorToast(response.errorMsg) }
                                        "MAX_ATTEMPT_REACHED" -> viewSafety { showErrorToast(response.errorMsg) }
                                        "MAX_USAGES" -> viewSafety { showErrorToast(response.errorMsg) }
                                        "UDID_MISMATCH" -> viewSafety { showErrorToast(response.errorMsg) }
                                        "NOT_FOUND" -> viewSafety { showErrorToast(response.errorMsg) }
                                        "NOT_CONFIRMED" -> viewSafety { showErrorToast(response.errorMsg) }
                                        else -> viewSafety { showErrorToast(response.errorMsg) }
                                    }
                                }
                            },
                            onError = { error ->
                                viewSafety {
                                    showLoader(false)

                                    val msg = error.localizedMessage
                                    if (msg.isNullOrBlank())
                                        showGenericError()
                                    else
                                        showErrorToast(msg)
                                }
                            }
                        )
                    } else {
                        // For non-wallet methods without payment enabled, code generation is left
                        // to the view.
                        viewSafety {
                            generateCode(data)
                        }
                    }
                }
            }
        }

        /**
         * Keeps the position that getStores was called with, so it can center the map and measure
         * the distance once the list arrives.
         */
        inner class NearbyStoresLoaded(
            private val latitude: Double,
            private val longitude: Double
        ) : (List<GeolocalizzatoreItem>) -> Unit {

            override fun invoke(stores: List<GeolocalizzatoreItem>) {

                viewSafety { showLoader(false) }

                val starting = LatLng(latitude, longitude)

                viewSafety { setUpMap(starting) }
                viewSafety { setUserMarker(starting) }

                if (stores.isEmpty()) {
                    viewSafety { noNearbyStores() }
                } else {

                    // Only the first store in the list is used, so the choice depends on the order
                    // in which the repository returns stores.
                    val store = stores[0]

                    val locationA = Location("").apply {
                        this.latitude = this@NearbyStoresLoaded.latitude
                        this.longitude = this@NearbyStoresLoaded.longitude
                    }
                    val locationB = Location("").apply {
                        this.latitude = store.latitudine
                        this.longitude = store.longitudine
                    }

                    // Straight-line distance in metres from Location.distanceTo, cut down to an
                    // Int, so 742.9 becomes 742.
                    val distance = locationA.distanceTo(locationB).toInt()

                    // Filled only when servizi is non-empty, and that includes the AUTOMAT check
                    // over tipologie, so a station with no services always ends up on PayFlow.Q8.
                    val codes = mutableSetOf<String>()

                    if (!store.servizi.isNullOrEmpty()) {

                        for (service in store.servizi) {
                            if (service.codiceServizio == "DPAY")
                                codes.add("DPAY")

                            if (service.codiceServizio == "LOY")
                                codes.add("LOY")
                        }

                        for (type in store.tipologie) {
                            if (type.descriione == "AUTOMAT")
                                codes.add("AUTOMAT")
                        }
                    }

                    // Computed from servizi on its own, so it can be true on a Q8Easy station that
                    // has DPAY but no LOY.
                    hasDpay = !(store.servizi?.filter { it?.codiceServizio == "DPAY" }
                        .isNullOrEmpty())

                    // A null pagamenti list, or one with no matching code, gives false.
                    hasBra = !(store.pagamenti?.filter { it?.codiceMetodo == "BRA" }
                        .isNullOrEmpty())
                    hasPay = !(store.pagamenti?.filter { it?.codiceMetodo == "PAY" }
                        .isNullOrEmpty())
                    hasSat = !(store.pagamenti?.filter { it?.codiceMetodo == "SAT" }
                        .isNullOrEmpty())
                    hasPst = !(store.pagamenti?.filter { it?.codiceMetodo == "PST" }
                        .isNullOrEmpty())

                    // For example, codes {AUTOMAT, DPAY} lack LOY, so they miss the first two
                    // branches and give Q8Easy. {DPAY, LOY} gives Q8Plus, and adding AUTOMAT to
                    // that gives Q8EasyPlus.
                    val newTargetFlow = when {
                        codes.contains("AUTOMAT") && codes.contains("DPAY") && codes.contains("LOY") ->
                            PayFlow.Q8EasyPlus
                        codes.contains("DPAY") && codes.contains("LOY") -> PayFlow.Q8Plus
                        codes.contains("AUTOMAT") -> PayFlow.Q8Easy
                        else -> PayFlow.Q8
                    }

                    flow = newTargetFlow

                    viewSafety { setFlowImage(newTargetFlow) }

                    val storeGps = LatLng(store.latitudine, store.longitudine)

                    viewSafety {
                        setStoreMarker(
                            storeGps,
                            when (newTargetFlow) {
                                PayFlow.Q8 -> false
                                PayFlow.Q8Plus -> false
                                PayFlow.Q8Easy -> true
                                PayFlow.Q8EasyPlus -> true
                            }
                        )
                    }

                    // Set here together with flow; proceed needs both of them before it navigates.
                    storeNumber = store.codice

                    // Products are pushed only when the station has services.
                    if (!store.servizi.isNullOrEmpty())
                        viewSafety { setStoreServices(store.prodotti) }

                    viewSafety {
                        // A null address or locality is replaced with empty text instead of being
                        // passed on as null.
                        setNearbyStoreData(
                            store.indirizzo ?: "",
                            store.localita ?: "",
                            distance
                        )
                    }
                }
            }
        }

        /**
         * Failure callback for getStores.
         */
        inner class NearbyStoresFailed : (Throwable) -> Unit {

            override fun invoke(error: Throwable) {

                viewSafety { showLoader(false) }

                val msg = error.localizedMessage

                if (msg.isNullOrBlank())
                    viewSafety { showGenericError() }
                else
                    viewSafety { showErrorToast(msg) }

                // In every failure case the empty-station state is shown after the message, with
                // isLoading at its default of false.
                viewSafety { noNearbyStores() }
            }
        }

        companion object {
            /**
             * Search radius passed to getStores, in kilometres as its name says.
             */
            const val NEARBY_RADIUS_KM = 1.0
        }
    }
}
