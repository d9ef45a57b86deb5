/*
 * Declares the callbacks a recharge payment screen implements and a Presenter that starts a wallet
 * recharge through the SDK. The presenter shows the loader, then subscribes to
 * avviaPagamentoRicarica, sending results to a PaymentStartConsumer built from itself, the method
 * and the amount, and errors to a PaymentErrorConsumer.
 */
package it.galnemex.q8.app.main.pay.modals.wallet.step2

import android.annotation.SuppressLint

import app.pay.wallet.disclaimer.PaymentErrorConsumer
import app.pay.wallet.disclaimer.PaymentStartConsumer

import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.enums.MetodoPagamentoRicarica
import it.galnemex.q8.base.BaseContract

interface ChoosePaymentContract {
    interface View : BaseContract.BaseView {
        fun openWebView(paymentUrl: String)
        fun openFabrikWebView(paymentUrl: String)
        fun openRechargeResultModal(success: Boolean, fromConvertPoint: Boolean = false)
    }

    class Presenter : BaseContract.BasePresenter<View>() {
        @SuppressLint("CheckResult")
        fun startPayment(method: MetodoPagamentoRicarica, value: Double, nonce: String) {
            // When no view is attached, no loader is shown, but the SDK call still starts.
            view?.showLoader(true)
            StarQ8Sdk.API().avviaPagamentoRicarica(method, value, nonce)
                .subscribe(PaymentStartConsumer(this, method, value), PaymentErrorConsumer(this))
        }
    }
}
