package it.galnemex.q8.app.main

import android.annotation.SuppressLint
import app.handlers.home.PaymentCodeErrorConsumer
import app.handlers.home.PaymentCodeResponseConsumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.other.HomePopup
import it.galnemex.q8.app.GlideApp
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
        class GoToEnableLocationAction(private val callback: () -> Unit): () -> Unit {
            override fun invoke() {
                callback.invoke()
            }
        }

        /**
         * The view is read when the action runs, so it does nothing if no view is attached by
         * then.
         */
        class OpenPayAction(private val presenter: Presenter): () -> Unit {
            override fun invoke() {
                presenter.view?.startPayFlow()
            }
        }

        // Requests the currently active payment code
        @SuppressLint("CheckResult")
        fun loadActivePaymentCode() {
            // The subscription is added to compositeDisposable so it can be disposed along with
            // the presenter's other subscriptions.
            compositeDisposable.add(
                GlideApp.defaultSchedulers(StarQ8Sdk.API().recuperaCodicePagamentoAttivo())
                    .subscribe(PaymentCodeResponseConsumer(this), PaymentCodeErrorConsumer(this))
            )
        }

        fun geoPermissionDenied(missingGeoFeature: GeoMissingModal.MissingGeoFeature) {
            // A denied permission always shows the MissingPermission modal, without wallet
            // handling.
            view?.openGeoMissingModal(GeoMissingModal.MissingGeoType.MissingPermission, missingGeoFeature, false)
        }

        /**
         * These defaults match the View's defaults, so callers can leave out the wallet arguments.
         */
        fun openGeoMissingModal(type: GeoMissingModal.MissingGeoType, missingGeoFeature: GeoMissingModal.MissingGeoFeature, manageWallet: Boolean = false, walletCallback: (()->Unit)? = null) {
            view?.openGeoMissingModal(type, missingGeoFeature, manageWallet, walletCallback)
        }
    }
}
