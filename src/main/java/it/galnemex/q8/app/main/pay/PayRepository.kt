package it.galnemex.q8.app.main.pay

import android.annotation.SuppressLint

import app.pay.callbacks.FailureConsumerA as CancelTransactionFailureConsumer
import app.pay.callbacks.DPayFuelingPointsConsumer
import app.pay.callbacks.InitResponseConsumer
import app.pay.callbacks.ListResultConsumer
import app.pay.callbacks.FailureConsumerB as StorePumpsFailureConsumer
import app.pay.callbacks.FailureConsumerE as StoresFailureConsumer
import app.pay.callbacks.SuccessBaseResponseConsumer
import app.pay.callbacks.FailureConsumerI as WalletCodeFailureConsumer

import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.enums.TipologiaMovimento
import it.obtaria.galnemex.api.model.BaseResponse
import it.obtaria.galnemex.api.model.digitalpayment.DPayFuelingPointsResponse
import it.obtaria.galnemex.api.model.geolocalizzatore.GeolocalizzatoreItem
import it.obtaria.galnemex.api.model.paymentcodes.InizializzaCodicePagamentoResponse

/**
 * Each method subscribes at once and hands the result to onSuccess or the error to onFailure
 * through the wrapping consumers.
 */
class PayRepository {

    /**
     * CheckResult is suppressed because the Disposable from subscribe is dropped, so these calls
     * cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    fun cancelTransaction(transactionId: String, onSuccess: (BaseResponse) -> Unit, onFailure: (Throwable) -> Unit) {
        StarQ8Sdk.API().dPayAbort(transactionId)
            .subscribe(SuccessBaseResponseConsumer(onSuccess), CancelTransactionFailureConsumer(onFailure))
    }

    @SuppressLint("CheckResult")
    fun getStorePumps(storeNumber: String, paymentMethod: TipologiaMovimento, amount: Double?, onSuccess: (DPayFuelingPointsResponse) -> Unit, onFailure: (Throwable) -> Unit) {
        StarQ8Sdk.API().dPayFuelingPoints(storeNumber, paymentMethod, amount)
            .subscribe(DPayFuelingPointsConsumer(onSuccess), StorePumpsFailureConsumer(onFailure))
    }

    @SuppressLint("CheckResult")
    fun getStores(latitude: Double, longitude: Double, radius: Double, onSuccess: (List<GeolocalizzatoreItem>) -> Unit, onFailure: (Throwable) -> Unit) {
        StarQ8Sdk.API().around(latitude, longitude, radius, "")
            .subscribe(ListResultConsumer { onSuccess(it.filterIsInstance<GeolocalizzatoreItem>()) }, StoresFailureConsumer(onFailure))
    }

    @SuppressLint("CheckResult")
    fun prepareWalletCode(onSuccess: (InizializzaCodicePagamentoResponse) -> Unit, onFailure: (Throwable) -> Unit) {
        StarQ8Sdk.API().richiestaCodicePagamentoWallet()
            .subscribe(InitResponseConsumer(onSuccess), WalletCodeFailureConsumer(onFailure))
    }
}
