/*
 * Defines the contract of the third-party payment screen: the view's navigation and display
 * callbacks, and a presenter that drives the backend calls. Each presenter call shows the loader,
 * then hands the reply to a callback object. The pump lookup's handlers hide the loader and report
 * to the view. A successful pump lookup stores the request id and the sorted pump ids in pumpsData
 * before asking the view to pre-pay for unlock, so that field is set only after such a reply.
 */
package it.galnemex.q8.app.main.pay.third_party

import android.content.res.Resources
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.PayRepository
import it.galnemex.q8.app.main.pay.method.models.PaymentMethod
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.data.models.PumpsData
import it.obtaria.galnemex.api.model.digitalpayment.DPayFuelingPointsResponse
import app.pay.thirdparty.callbacks.AbortPaymentConsumer
import app.pay.thirdparty.callbacks.AmountsConsumer
import app.pay.thirdparty.callbacks.GenericErrorConsumer
import app.pay.thirdparty.callbacks.PaymentCodeConsumer
import app.pay.thirdparty.callbacks.PaymentCodeErrorConsumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.enums.TipologiaMovimento

interface ThirdPartyMethodsContract {

    interface View : BaseContract.BaseView {
        fun goBackHome()
        fun backToGasStationFragment()
        fun setAmounts(amounts: ArrayList<Int>)
        fun prePayForUnlock(pumpsData: PumpsData, token: String?)
    }

    class Presenter : BaseContract.BasePresenter<View>() {
        /**
         * Handles the store-pumps reply. On success it sorts the fueling point ids, so [3, 1, 2]
         * becomes [1, 2, 3], stores them with the request id and passes them, with the reply's
         * token, to the view. A null or empty list shows the column error instead.
         */
        private class PumpsSuccessHandler(
            private val presenter: Presenter,
            private val resources: Resources
        ) : (DPayFuelingPointsResponse) -> Unit {
            override fun invoke(response: DPayFuelingPointsResponse) {
                presenter.view?.showLoader(false)
                // Any result other than "KO", null included, takes the success path.
                if (response.result != "KO") {
                    response.fuelingPoints?.let { fps ->
                        val columns = fps.map { it.id }.sorted()
                        if (columns.isEmpty()) {
                            presenter.view?.showErrorToast(resources.getString(R.string.refueling_column_error))
                        } else {
                            // pumpsData is assigned before the view call, so the !! on the next
                            // statement cannot fail.
                            presenter.pumpsData = PumpsData(response.requestId, columns)
                            presenter.view?.prePayForUnlock(
                                pumpsData = presenter.pumpsData!!,
                                token = response.token
                            )
                        }
                    } ?: presenter.view?.showErrorToast(
                        resources.getString(R.string.refueling_column_error)
                    )
                } else {
                    // These error codes end the attempt: the message is shown and the view returns
                    // to the gas station screen. Any other code only shows the message, with an
                    // empty string when none came.
                    if (response.errorCode == "EXPIRED_CODE" ||
                        response.errorCode == "MAX_ATTEMPT_REACHED" ||
                        response.errorCode == "MAX_USAGES" ||
                        response.errorCode == "UDID_MISMATCH" ||
                        response.errorCode == "NOT_FOUND" ||
                        response.errorCode == "NOT_CONFIRMED"
                    ) {
                        presenter.view?.showErrorToast(response.errorMsg)
                        presenter.view?.backToGasStationFragment()
                    } else {
                        presenter.view?.showErrorToast(response.errorMsg ?: "")
                    }
                }
            }
        }

        /**
         * Handles a failed pump lookup: it shows the throwable's localized message when that has
         * non-blank text, and the view's generic error otherwise.
         */
        private class PumpsErrorHandler(private val presenter: Presenter) : (Throwable) -> Unit {
            override fun invoke(error: Throwable) {
                presenter.view?.showLoader(false)
                val localizedMessage = error.localizedMessage
                if (!localizedMessage.isNullOrBlank()) {
                    presenter.view?.showErrorToast(localizedMessage)
                } else {
                    presenter.view?.showGenericError()
                }
            }
        }
        /**
         * The repository is created on the first getPumps call.
         */
        private val repository by lazy { PayRepository() }
        /**
         * Starts as a card method until it is reassigned.
         */
        var paymentMethod: PaymentMethod = PaymentMethod.Card()
        private var pumpsData: PumpsData? = null
        var paymentToken = ""

        /** Cancels a payment code still active, then goes on with the method's type. */
        fun recuperaCodicePagamentoAttivo(next: (TipologiaMovimento) -> Unit) {
            view?.showLoader(true)
            StarQ8Sdk.API().recuperaCodicePagamentoAttivo()
                .subscribe(PaymentCodeConsumer(this, next, null), PaymentCodeErrorConsumer(this, next, null))
        }

        /** The amounts allowed for the method: up to its limit in the backend, in steps of 5. */
        fun getAmounts(paymentType: TipologiaMovimento) {
            view?.showLoader(true)
            // Same endpoint as above but with the payment type. The reply goes to AmountsConsumer
            // and errors go to the shared generic error consumer.
            StarQ8Sdk.API().recuperaCodicePagamentoAttivo(paymentType)
                .subscribe(AmountsConsumer(this), GenericErrorConsumer(this))
        }

        /** The station's pumps for a pump-unlock payment of amount with the method. */
        fun getPumps(resources: Resources, method: PaymentMethod, storeCode: String, amount: Double) {
            view?.showLoader(true)
            // The store code, the method's code and the amount go to the repository. Both handlers
            // receive this presenter, and the success handler also needs resources for its error
            // strings.
            repository.getStorePumps(storeCode, method.methodCode, amount, PumpsSuccessHandler(this, resources), PumpsErrorHandler(this))
        }

        /** Cancels the code just generated, then back to the main screen. */
        fun annullaCodicePagamento(code: String, resources: Resources) {
            view?.showLoader(true)
            // The success consumer gets resources, and errors go to the generic consumer.
            StarQ8Sdk.API().annullaCodicePagamento()
                .subscribe(AbortPaymentConsumer(this, resources), GenericErrorConsumer(this))
        }
    }
}
