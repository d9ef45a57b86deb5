/*
 * Pairs a home-screen presenter with the view it drives. The presenter first refreshes the stored
 * profile. From that request's callback it fires the promo and partner requests, and it hands
 * itself to consumer objects that process each response or error. It also looks up a nearby store
 * through PayRepository and sends a user trace to analytics in the background. Results reach the
 * screen only through the nullable view reference inherited from the base presenter, so calls made
 * through view? do nothing once it is null.
 */
package it.galnemex.q8.app.main.home

import android.annotation.SuppressLint
import android.util.Log
import app.handlers.home.spans.ErrorCallbackConsumer
import app.handlers.home.spans.ErrorToastOnlyConsumer
import app.handlers.home.spans.PartnersResponseConsumer
import app.handlers.home.spans.PromoErrorConsumer
import app.handlers.home.spans.PromoResponseConsumer
import app.handlers.home.spans.UserResponseConsumer
import com.google.gson.Gson
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.obtaria.galnemex.api.model.geolocalizzatore.GeolocalizzatoreItem
import it.obtaria.galnemex.api.model.partner.Partner
import it.obtaria.galnemex.api.model.paymentcharge.SearchParametersResponse
import it.galnemex.q8.ext.toCliente
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.main.pay.PayRepository
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.data.models.Promo
import it.galnemex.q8.data.storage.Preferences
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

interface HomeContract {

    class Presenter : BaseContract.BasePresenter<HomeContract.View> () {

        /**
         * Created on first use, so loadHomeLocator is the only path here that builds the
         * repository.
         */
        private val repository by lazy { PayRepository() }

        /**
         * Read from Preferences once, when the presenter is constructed; refreshProfile does not
         * reassign it here, so it can lag behind newer data.
         */
        val profile: ClientResponse? = Preferences.getUser()

        var promos: List<Promo> = emptyList()

        var partners: List<Partner> = emptyList()

        /**
         * Adapts the repository's list result into the single-item callback the caller expects:
         * only the first item is considered, and an empty list yields null.
         */
        private class HomeLocatorCallback(
                private val callback: (GeolocalizzatoreItem?) -> Unit
        ) : (List<GeolocalizzatoreItem>) -> Unit {

            override fun invoke(results: List<GeolocalizzatoreItem>) {
                var geolocalizzatore: GeolocalizzatoreItem? = results.firstOrNull()
                if (geolocalizzatore != null) {
                    // Round-trips the item through Gson into a JSONObject so that its "result"
                    // field can be read by name from the serialized form.
                    val json = JSONObject(Gson().toJson(geolocalizzatore))
                    // a "KO" result means no usable locator item
                    if (json.has("result") && json.getString("result") == "KO") {
                        geolocalizzatore = null
                    }
                }
                callback(geolocalizzatore)
            }

        }

        /**
         * Swallows locator failures, so on error the caller's callback is not invoked from here
         * and the screen gets no station.
         */
        private object HomeLocatorErrorIgnore : (Throwable) -> Unit {
            override fun invoke(error: Throwable) { }
        }

        /**
         * Passes the search parameters' bounds and step to the recharge modal, converting the
         * bounds with toInt; a null token becomes an empty string, and nothing is shown while the
         * view is detached.
         */
        class RechargeCallback (
                private val presenter: Presenter,
                private val response: SearchParametersResponse
        ) : (String?) -> Unit {

            override fun invoke(token: String?) {
                presenter.view?.showRechargeWalletModal(
                    response.importoMin.toInt(),
                    response.importoMax.toInt(),
                    response.step,
                    token.orEmpty()
                )
            }

        }

        fun initHome() {
            // Runs on GlobalScope, so it is not tied to the presenter or view lifecycle and keeps
            // going after the screen closes.
            GlobalScope.launch {
                // otteniamo la chiave (se già disponibile)
                var key = Q8Application.secondaryKey
                var io = 0
                // Polls at most five times, five seconds apart, so the key is waited for up to
                // about 25 seconds before the loop gives up.
                while (io < 5 && key == null) {
                    Log.d("Q8-AJO", "pushToken==null -> wait 5 seconds")
                    delay(5000)
                    key = Q8Application.secondaryKey
                    io++
                }
                // The trace is sent even after a failed wait; the key it passes is read again from
                // Q8Application at call time, so it may still be null.
                if (key == null) {
                    Log.w("Q8-AJO", "pushToken==null -> force call traceUser")
                }
                // Any failure in the trace is printed and ignored, so it never escapes the
                // coroutine.
                try {
                    Preferences.getUser()?.let { cliente ->
                        StarQ8SdkAnalytics.Analytics().traceUser(
                            cliente.toCliente(),
                            null,
                            null,
                            Q8Application.secondaryKey
                        )
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        /**
         * Refreshes the profile first and only then, in its callback, starts the promo and partner
         * requests. The two requests run independently with their own consumers, so one failing
         * does not stop the other. When navigating straight to coupon purchase, this extra loader
         * call is skipped, although refreshProfile has already requested one.
         */
        @SuppressLint("CheckResult")
        fun newLoadHome(navigateToBuyCoupon: Boolean) {
            refreshProfile {
                if (!navigateToBuyCoupon) view?.showLoader(true)
                // carico le promo
                StarQ8Sdk.API().promoForCustomer(null, true, null)
                    .subscribe(
                        PromoResponseConsumer(this),
                        PromoErrorConsumer(this)
                    )
                StarQ8Sdk.API().partnerPromoForCustomer()
                    .subscribe(
                        PartnersResponseConsumer(this),
                        ErrorToastOnlyConsumer(this)
                    )
            }
        }

        /** The backend's nearest station to this position, or null when there is none. */
        fun loadHomeLocator(latitude: Double, longitude: Double, callback: (GeolocalizzatoreItem?) -> Unit) {
            // The search radius is fixed at 10.0, in whatever unit getStores uses, and
            // HomeLocatorCallback reduces the results to one item or null.
            repository.getStores(latitude, longitude, 10.0, HomeLocatorCallback(callback), HomeLocatorErrorIgnore)
        }

        /**
         * Shows the loader, then reloads the user record. The same optional callback goes to both
         * the success consumer and the error consumer, so the follow-up work from newLoadHome is
         * handed over on either outcome.
         */
        @SuppressLint("CheckResult")
        fun refreshProfile(callback: (() -> Unit)?) {
            view?.showLoader(true)
            StarQ8Sdk.API().ricaricaAnagrafica()
                .subscribe(
                    UserResponseConsumer(this, callback),
                    ErrorCallbackConsumer(this, callback)
                )
        }

    }

    /**
     * Operations that the presenter and its consumers call to update the home screen.
     */
    interface View : BaseContract.BaseView {

        fun setPromo(promos: List<Promo>)

        fun showRechargeWalletModal(min: Int, max: Int, step: Int, token: String)

        fun showPartners()

        fun updatePoints(points: Int)

        fun updateProfileData(client: ClientResponse)

        fun showPromoTargetError(isErrorVisible: Boolean)

    }

}
