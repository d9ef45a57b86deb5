/*
 * Defines the MVP contract for the main screen: View lists the UI actions the presenter can
 * trigger, and Presenter runs StarQ8Sdk requests and routes the results. Each request is put on
 * the default schedulers, and its subscription is added to compositeDisposable. The results go to
 * consumer classes that receive the presenter, so the handling lives in those classes. Two small
 * action classes wrap behaviour as () -> Unit values for places that expect a plain function.
 */
package it.galnemex.q8.app.main

import android.annotation.SuppressLint
import app.handlers.home.BTPrepareTokenConsumer
import app.handlers.home.ErrorCallbackConsumer
import app.handlers.home.HomePopupConsumer
import app.handlers.home.HomePopupErrorConsumer
import app.handlers.home.PaymentCodeErrorConsumer
import app.handlers.home.PaymentCodeResponseConsumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.other.HomePopup
import it.galnemex.q8.ext.defaultSchedulers
import it.galnemex.q8.app.main.pay.modals.GeoMissingModal
import it.galnemex.q8.base.BaseContract

interface MainContract {
    interface View : BaseContract.BaseView {
        fun walletChecked()

        fun askGeoPermission(geoMissingFeature: GeoMissingModal.MissingGeoFeature, callback: () -> Unit)

        fun goToAppSettings()

        fun showPopup(popup: HomePopup)

        fun goToDeviceLocationSettings()

        fun startPayFlow()

        fun goToQ8Pay()

        fun openGeoMissingModal(type: GeoMissingModal.MissingGeoType, feature: GeoMissingModal.MissingGeoFeature, manageWallet: Boolean = false, walletCallback: (()->Unit)? = null)
    }

    class Presenter: BaseContract.RxBasePresenter<View>() {
        /**
         * Wraps a callback as a function object; invoking it just runs the wrapped callback.
         */
        class GoToEnableLocationAction(private val callback: () -> Unit): () -> Unit {
            override fun invoke() {
                callback.invoke()
            }
        }

        /**
         * Reads presenter.view only when invoked, so it uses whatever view is attached at that
         * moment; if none is attached, nothing happens.
         */
        class OpenPayAction(private val presenter: Presenter): () -> Unit {
            override fun invoke() {
                presenter.view?.startPayFlow()
            }
        }

        // Requests the currently active payment code
        @SuppressLint("CheckResult")
        fun loadActivePaymentCode() {
            compositeDisposable.add(
                StarQ8Sdk.API().recuperaCodicePagamentoAttivo().defaultSchedulers()
                    .subscribe(PaymentCodeResponseConsumer(this), PaymentCodeErrorConsumer(this))
            )
        }

        /** The home popup, shown when the backend flags it modal and it was not closed before. */
        fun loadHomePopup() {
            compositeDisposable.add(
                StarQ8Sdk.API().homePopup().defaultSchedulers()
                    .subscribe(HomePopupConsumer(this), HomePopupErrorConsumer.instance)
            )
        }

        /** The bank-transfer token that the pay flow starts with; null when it can't be had. */
        fun loadBTToken(callback: (String?) -> Unit) {
            // The loader is shown before the request starts, and nothing in this method hides it
            // again. Both the success consumer and the error consumer receive the callback, so the
            // caller is given a result on either path.
            view?.showLoader(true)
            compositeDisposable.add(
                StarQ8Sdk.API().dPayTokenBT().defaultSchedulers()
                    .subscribe(BTPrepareTokenConsumer(this, callback), ErrorCallbackConsumer(this, callback))
            )
        }

        fun geoPermissionDenied(missingGeoFeature: GeoMissingModal.MissingGeoFeature) {
            // A denied permission always opens the modal as MissingPermission, with manageWallet
            // false and no wallet callback.
            view?.openGeoMissingModal(GeoMissingModal.MissingGeoType.MissingPermission, missingGeoFeature, false)
        }

        fun openGeoMissingModal(type: GeoMissingModal.MissingGeoType, missingGeoFeature: GeoMissingModal.MissingGeoFeature, manageWallet: Boolean = false, walletCallback: (()->Unit)? = null) {
            // Forwards the call to the view unchanged; if no view is attached, the request is
            // dropped.
            view?.openGeoMissingModal(type, missingGeoFeature, manageWallet, walletCallback)
        }
    }
}
