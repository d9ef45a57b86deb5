/*
 * Turns StarQ8Sdk store and digital-payment requests into callback calls. Each method starts one
 * SDK request and subscribes with a typed consumer wrapping the success lambda and a
 * FailureConsumer wrapping the error lambda. The method returns nothing. The subscription is
 * discarded, which is why CheckResult is suppressed, so callers cannot dispose it and must expect
 * callbacks to arrive after they have left. No scheduler is set here, so the callbacks run on
 * whatever thread the SDK's stream emits on. Per the doc comments, a request is pre-authorised by
 * one of the three auth methods before startPump.
 */
package it.galnemex.q8.app.main.pay

import android.annotation.SuppressLint

import app.pay.callbacks.DPayFuelingPointsConsumer
import app.pay.callbacks.DPayScontrinoConsumer
import app.pay.callbacks.DPayStatusConsumer
import app.pay.callbacks.FailureConsumer
import app.pay.callbacks.InitResponseConsumer
import app.pay.callbacks.ListResultConsumer
import app.pay.callbacks.SimpleResponseConsumer
import app.pay.callbacks.SuccessBaseResponseConsumer

import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.enums.TipologiaMovimento
import it.obtaria.galnemex.api.model.BaseResponse
import it.obtaria.galnemex.api.model.digitalpayment.DPayFuelingPointsResponse
import it.obtaria.galnemex.api.model.digitalpayment.DPayScontrinoResponse
import it.obtaria.galnemex.api.model.digitalpayment.DPayStatusResponse
import it.obtaria.galnemex.api.model.geolocalizzatore.GeolocalizzatoreItem
import it.obtaria.galnemex.api.model.paymentcodes.InizializzaCodicePagamentoResponse

class PayRepository {

    /**
     * Aborts the transaction whose id is passed, and the success lambda receives the SDK's
     * BaseResponse unchanged.
     */
    @SuppressLint("CheckResult")
    fun cancelTransaction(transactionId: String, success: (BaseResponse) -> Unit, error: (Throwable) -> Unit) {
        StarQ8Sdk.API().dPayAbort(transactionId)
            .subscribe(SuccessBaseResponseConsumer(success), FailureConsumer(error))
    }

    /**
     * amount is nullable and forwarded as given, so fuelling points can be requested with or
     * without an amount.
     */
    @SuppressLint("CheckResult")
    fun getStorePumps(storeGln: String, paymentMethod: TipologiaMovimento, amount: Double?, onSuccess: (DPayFuelingPointsResponse) -> Unit, onError: (Throwable) -> Unit) {
        StarQ8Sdk.API().dPayFuelingPoints(storeGln, paymentMethod, amount)
            .subscribe(DPayFuelingPointsConsumer(onSuccess), FailureConsumer(onError))
    }

    @SuppressLint("CheckResult")
    fun getStores(latitude: Double, longitude: Double, radius: Double, onSuccess: (List<GeolocalizzatoreItem>) -> Unit, onFailure: (Throwable) -> Unit) {
        // The fourth argument is fixed to an empty string, so callers control only latitude,
        // longitude and radius.
        StarQ8Sdk.API().around(latitude, longitude, radius, "")
            .subscribe(ListResultConsumer(onSuccess), FailureConsumer(onFailure))
    }

    @SuppressLint("CheckResult")
    fun prepareWalletCode(onSuccess: (InizializzaCodicePagamentoResponse) -> Unit, onError: (Throwable) -> Unit) {
        StarQ8Sdk.API().richiestaCodicePagamentoWallet()
            .subscribe(InitResponseConsumer(onSuccess), FailureConsumer(onError))
    }

    /** Pre-authorises the pump request with a saved method's token. */
    @SuppressLint("CheckResult")
    fun postDPayAuth(requestId: String, amount: Double, token: String, deviceData: String, onSuccess: (BaseResponse) -> Unit, onFailure: (Throwable) -> Unit) {
        // The three auth variants differ only in the credential they send: a stored token here, a
        // nonce in postDPayAuthNonce, and none in postDPayAuthPostePay. All three report through
        // SuccessBaseResponseConsumer.
        StarQ8Sdk.API().dPayAuthToken(requestId, amount, token, deviceData)
            .subscribe(SuccessBaseResponseConsumer(onSuccess), FailureConsumer(onFailure))
    }

    /** Pre-authorises the pump request with a one-time nonce (Google Pay). */
    @SuppressLint("CheckResult")
    fun postDPayAuthNonce(requestId: String, amount: Double, nonce: String, deviceData: String, onSuccess: (BaseResponse) -> Unit, onFailure: (Throwable) -> Unit) {
        StarQ8Sdk.API().dPayAuthNonce(requestId, amount, nonce, deviceData)
            .subscribe(SuccessBaseResponseConsumer(onSuccess), FailureConsumer(onFailure))
    }

    /** Pre-authorises the pump request after a PostePay order. */
    @SuppressLint("CheckResult")
    fun postDPayAuthPostePay(requestId: String, amount: Double, onSuccess: (BaseResponse) -> Unit, onFailure: (Throwable) -> Unit) {
        // Sends only the request id and the amount, with no token, nonce or device data.
        StarQ8Sdk.API().dPayAuth(requestId, amount)
            .subscribe(SuccessBaseResponseConsumer(onSuccess), FailureConsumer(onFailure))
    }

    /** Starts the pump (its fuelling point) for the pre-authorised request. */
    @SuppressLint("CheckResult")
    fun startPump(requestId: String, amount: Double, column: Int, onSuccess: (BaseResponse) -> Unit, onFailure: (Throwable) -> Unit) {
        // column is forwarded without range checks, so the SDK response decides whether the
        // fuelling point exists.
        StarQ8Sdk.API().dPayStart(requestId, amount, column)
            .subscribe(SuccessBaseResponseConsumer(onSuccess), FailureConsumer(onFailure))
    }

    @SuppressLint("CheckResult")
    fun dPayStatus(requestId: String, onSuccess: (DPayStatusResponse) -> Unit, onFailure: (Throwable) -> Unit) {
        // Each call yields one status response. Tracking progress takes repeated calls, and each
        // one is a separate subscription that is not kept.
        StarQ8Sdk.API().dPayStatus(requestId)
            .subscribe(DPayStatusConsumer(onSuccess), FailureConsumer(onFailure))
    }

    /** The digital receipt of a refuel. */
    @SuppressLint("CheckResult")
    fun getInvoice(transactionId: String, onSuccess: (DPayScontrinoResponse) -> Unit, onFailure: (Throwable) -> Unit) {
        StarQ8Sdk.API().dPayScontrinoDigitale(transactionId)
            .subscribe(DPayScontrinoConsumer(onSuccess), FailureConsumer(onFailure))
    }

    @SuppressLint("CheckResult")
    fun annullaCodicePagamentoWallet(onSuccess: () -> Unit, onFailure: (Throwable) -> Unit) {
        // onSuccess takes no arguments, so callers learn only that the request succeeded and
        // receive none of its response data.
        StarQ8Sdk.API().annullaCodicePagamentoWallet()
            .subscribe(SimpleResponseConsumer(onSuccess), FailureConsumer(onFailure))
    }
}
