/*
 * Shows the details of the user's last refuelling paid in the app. The presenter asks the SDK for
 * the last digital-payment transaction. TransactionHandler logs an analytics state event and then
 * asks the repository for that transaction's digital receipt. InvoiceSuccessHandler pushes the
 * receipt's fields into the view, and failures of either request reach InvoiceFailureHandler. The
 * handlers reach the view through the presenter, so while no view is attached their screen updates
 * are skipped.
 */
package it.galnemex.q8.app.main.pay.refueling.detail

import com.google.android.gms.maps.model.LatLng
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.enums.Prodotto
import it.obtaria.galnemex.api.enums.TipologiaPagamento
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.obtaria.galnemex.api.model.digitalpayment.DPayScontrinoResponse
import it.obtaria.galnemex.api.model.digitalpayment.DPayTransactionResponse
import it.galnemex.q8.ext.formatForAdobe
import it.galnemex.q8.ext.toFormattedNumberString
import it.galnemex.q8.ext.toString
import it.galnemex.q8.app.main.pay.PayRepository
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.data.storage.Preferences
import java.util.Calendar
import java.util.HashMap
import android.annotation.SuppressLint
import app.pay.callbacks.DPayTransactionConsumer
import app.pay.callbacks.FailureConsumer
import it.obtaria.galnemex.StarQ8Sdk

interface RefuelingDetailContract {

    interface View : BaseContract.BaseView {

        fun pop()

        fun setAmount(formattedAmount: String?)

        fun setDate(date: String?)

        fun setColumn(id: Int?)

        fun setStoreAddress(address: String?, locality: String?)

        fun setProduct(product: Prodotto?, volume: Double?)

        fun setPaymentMethod(type: TipologiaPagamento?, brand: String?, pan: String?)

        fun setEarnedStar(stars: Int?)

        /**
         * earned receives the transaction's puntiPremium and balance its saldoPuntiPremiumPrev.
         */
        fun setPremiumPointEarned(user: ClientResponse, earned: Int, balance: Int)

        fun setStoreMarker(latLng: LatLng)

        fun setUpMap(latLng: LatLng)

        fun setUpUi()
    }

    class Presenter : BaseContract.BasePresenter<View>() {

        /**
         * Created on first use, which happens only when TransactionHandler requests the receipt.
         */
        val repository by lazy { PayRepository() }

        override fun onViewAttach() {
            view?.setUpUi()
        }

        /** The last refuel, then its digital receipt. */
        @SuppressLint("CheckResult")
        fun getDigitalInvoice() {
            // The loader stays on across both requests and is hidden only by InvoiceFailureHandler
            // or at the end of InvoiceSuccessHandler.
            view?.showLoader(true)
            StarQ8Sdk.API().dPayLastTransaction()
                .subscribe(DPayTransactionConsumer(TransactionHandler(this)), FailureConsumer(InvoiceFailureHandler(this)))
        }
    }
}


private class InvoiceFailureHandler(val presenter: RefuelingDetailContract.Presenter) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        presenter.view?.run {

            showLoader(false)

            // With a message, only a toast is shown and the screen stays open; without one, the
            // generic error is shown and the screen is closed.
            if (!e.localizedMessage.isNullOrBlank())
                showErrorToast(e.localizedMessage)
            else {
                showGenericError()
                pop()
            }
        }
    }
}

private class InvoiceSuccessHandler(val presenter: RefuelingDetailContract.Presenter) : (DPayScontrinoResponse) -> Unit {

    override fun invoke(response: DPayScontrinoResponse) {
        presenter.view?.run {

            // A "KO" answer is handled here without InvoiceFailureHandler, but with the same rule:
            // a toast when errorMsg is present, otherwise a generic error and pop.
            if (response.result == "KO") {
                if (!response.errorMsg.isNullOrBlank())
                    showErrorToast(response.errorMsg)
                else {
                    showGenericError()
                    pop()
                }
            } else {
                // SCONTRINO
                val invoice = response.scontrinoDigitale

                // TOTALE
                val transaction = invoice.transaction
                // The amount is shown only when present; it is converted to Double before
                // formatting.
                transaction?.takeIf { it.amount != null }?.let {
                    setAmount(it.amount!!.toDouble().toFormattedNumberString())
                }

                // DATA
                val receiptDate = transaction?.dtEnd ?: transaction?.dtAbort
                receiptDate?.run {

                    val c = Calendar.getInstance()
                    val compareDate = {
                        date == c[Calendar.DAY_OF_MONTH] && month == c[Calendar.MONTH]
                                && year + 1900 == c[Calendar.YEAR]
                    }

                    setDate(when {
                        compareDate() -> "Oggi alle ${this.toString("HH:mm")}"
                        (date == c[Calendar.DAY_OF_MONTH] - 1) && (month == c[Calendar.MONTH]) &&
                                (year + 1900 == c[Calendar.YEAR]) ->
                            "Ieri alle ${this.toString("HH:mm")}"
                        else -> this.toString("dd MMM yyyy 'alle' HH:mm")
                    })
                }

                setColumn(transaction?.fuelingpointId)

                // PUNTO VENDITA
                transaction?.puntoVendita?.let { store ->
                    val latLng = LatLng(store.latitudine, store.longitudine)
                    // The map is set up first, and the marker is then placed on it at the same
                    // point.
                    setUpMap(latLng)
                    setStoreMarker(latLng)
                    setStoreAddress(store.indirizzo, store.localita)
                }

                // CARBURANTE
                setProduct(transaction?.prodotto, transaction?.volume)

                // PUNTI STELLA
                setEarnedStar(transaction?.puntiStella)

                // PUNTI PREMIUM
                Preferences.user?.let { user ->
                    transaction?.let { setPremiumPointEarned(user, it.puntiPremium, it.saldoPuntiPremiumPrev) }
                }

                // METODO DI PAGAMENTO
                setPaymentMethod(invoice.paymentType, invoice.cardType, invoice.last4)
            }

            // Runs after both branches, including a KO that has already popped the screen.
            showLoader(false)
        }
    }
}

private class TransactionHandler(val presenter: RefuelingDetailContract.Presenter) : (DPayTransactionResponse) -> Unit {

    override fun invoke(response: DPayTransactionResponse) {
        //ANALYTICS STATE EVENT
        val amount = response.transaction?.let {
            // The comma is replaced so that a locale which formats 45.5 as "45,50" still sends
            // "45.50".
            String.format("%.2f", it.amount).replace(",", ".")
        }
        // When the transaction or its txId is missing, purchaseid is sent as an empty string.
        val id = response.transaction?.txId?.let { it.toString() } ?: ""
        val type = response.transaction?.prodotto?.let { it.name.formatForAdobe() }
        val products = ";Refueling;1;$amount"

        val map = HashMap<String, String?>()
        map.putAll(mapOf(
                Pair("&&products", products),
                Pair("purchase", "1"),
                Pair("tipo-carburante", type),
                Pair("tipo-rifornimento", ""),
                Pair("payment-method", "wallet"),
                Pair("purchaseid", id))
        )
        // Added after the event keys, so a common parameter with the same key replaces the event's
        // value.
        map.putAll(Preferences.adobeCommonParams)
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.STATE,
            map = map,
            view = "clubq8:refueling:thankyou")

        // The analytics event is always logged before the invoice is requested with the
        // transaction's txId. An answer without a transaction (a KO) goes to the failure handler
        // with its message.
        val txId = response.transaction?.txId ?: return InvoiceFailureHandler(presenter)(Exception(response.errorMsg))
        // The txId is passed as a string; the receipt answer and its failure go to the two
        // handlers below.
        presenter.repository.getInvoice(txId.toString(),
                InvoiceSuccessHandler(presenter), InvoiceFailureHandler(presenter))
    }
}
