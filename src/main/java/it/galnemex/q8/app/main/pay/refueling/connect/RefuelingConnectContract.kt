/*
 * Defines the view callbacks and presenter logic for asking the backend to start a pump. The
 * presenter sends one startPump request per request id through PayRepository. Two handler objects
 * route the reply back to whatever view is attached when it arrives. Any failure shows an error
 * and ends with popToAmount.
 */
package it.galnemex.q8.app.main.pay.refueling.connect

import it.obtaria.galnemex.api.model.BaseResponse
import it.galnemex.q8.app.main.pay.PayRepository
import it.galnemex.q8.base.BaseContract

interface RefuelingConnectContract {

    interface View : BaseContract.BaseView {
        fun setUpUi()
        fun connected()
        fun popToAmount()
    }

    class Presenter : BaseContract.BasePresenter<RefuelingConnectContract.View>() {
        /**
         * The repository is created on the first connectToPump call.
         */
        private val repository by lazy {
            PayRepository()
        }
        /**
         * richiesta ID
         */
        var requestId: Long? = null

        override fun onViewAttach() {
            view?.setUpUi()
        }

        /** Unlocks the chosen pump for the pre-authorised amount, unless this request is already under way. */
        fun connectToPump(requestId: Long, column: Int, amount: Float) {
            // Repeating the last id does nothing. For example, calling with 42 twice sends one
            // request. The id is kept even if that request fails, so a retry needs a new id.
            if (this.requestId == requestId) return
            this.requestId = requestId
            // The id travels as text and the amount is widened to Double, so 10.1f arrives as
            // about 10.100000381.
            repository.startPump(requestId.toString(), amount.toDouble(), column,
                ConnectToPumpResultHandler(this), ConnectToPumpErrorHandler(this))
        }

    }

    class ConnectToPumpResultHandler(private val presenter: RefuelingConnectContract.Presenter) :
        (BaseResponse) -> Unit {

        override fun invoke(response: BaseResponse) {
            // Only the exact string "OK" counts as success. Any other result shows errorMsg, or an
            // empty string when it is null, and then returns to the amount step.
            if (response.result == "OK") {
                presenter.view?.connected()
            } else {
                presenter.view?.showErrorToast(response.errorMsg?: "")
                presenter.view?.popToAmount()
            }
        }
    }

    class ConnectToPumpErrorHandler(private val presenter: RefuelingConnectContract.Presenter) :
        (Throwable) -> Unit {

        override fun invoke(error: Throwable) {
            // Only this path hides the loader. The result handler leaves it as it is.
            presenter.view?.showLoader(false)
            // A null or blank message falls back to the generic error.
            error.localizedMessage?.let {
                if (!it.isNullOrBlank()) {
                    presenter.view?.showErrorToast(it)
                } else {
                    presenter.view?.showGenericError()
                }
            } ?: kotlin.run {
                presenter.view?.showGenericError()
            }
            presenter.view?.popToAmount()
        }
    }

}
