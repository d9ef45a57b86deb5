/*
 * Pairs a presenter that starts two SDK requests with the view interface it drives, handing each
 * result and error to a consumer object built with the presenter.
 */
package it.galnemex.q8.app.main.other

import android.annotation.SuppressLint
import app.main.other.listeners.BtPrepareResponseConsumer
import app.main.other.listeners.HideLoaderErrorConsumer
import app.main.other.listeners.PaymentCodeResponseConsumer
import app.main.other.listeners.ReloadOnErrorConsumer
import it.obtaria.galnemex.StarQ8Sdk
import it.galnemex.q8.app.main.pay.modals.GeoMissingModal
import it.galnemex.q8.base.BaseContract

interface OtherContract {

    class Presenter : BaseContract.BasePresenter<View>() {
        @SuppressLint("CheckResult")
        fun loadActiveCode() {
            // No loader is shown here, unlike loadPayToken, and the value returned by subscribe is
            // dropped, which is why CheckResult is suppressed.
            StarQ8Sdk.API().recuperaCodicePagamentoAttivo()
                .subscribe(PaymentCodeResponseConsumer(this), ReloadOnErrorConsumer(this))
        }

        @SuppressLint("CheckResult")
        fun loadPayToken() {
            // The loader is turned on before the dPayTokenBT request starts, and failures go to
            // HideLoaderErrorConsumer.
            view?.showLoader(true)
            StarQ8Sdk.API().dPayTokenBT()
                .subscribe(BtPrepareResponseConsumer(this), HideLoaderErrorConsumer(this))
        }
    }

    interface View : BaseContract.BaseView {
        fun showPortfolioModal(clientToken: String)
        fun openStoreLocator()
        fun openGeoMissingModal(type: GeoMissingModal.MissingGeoType, isGps: Boolean)
        fun openConvertPointModal(token: String)
    }
}
