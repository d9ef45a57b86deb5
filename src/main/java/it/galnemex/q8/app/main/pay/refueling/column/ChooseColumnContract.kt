/*
 * Lets the user pick a pump column for a payment: the presenter either shows the pump numbers
 * handed in through PumpsData or fetches the store's pumps from PayRepository with the WALLET
 * movement type, sorts their ids and pushes them to the view. It keeps the requestId from
 * whichever source supplied the pumps. cancelTransaction uses that id to cancel on the server
 * before navigating away, and onViewDetach clears it. Failures are reported through the view's
 * error methods, and most of them also pop.
 */
package it.galnemex.q8.app.main.pay.refueling.column

import android.content.res.Resources
import it.obtaria.galnemex.api.enums.TipologiaMovimento
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.PayRepository
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.data.models.PumpsData

interface ChooseColumnContract {

    interface View : BaseContract.BaseView {
        fun setPumps(pumpsNumbers: List<Int>)
        fun pop()
        fun popToHome()
        fun goToConnect(requestId: Long, column: Int, amount: Float)
    }

    class Presenter : BaseContract.BasePresenter<ChooseColumnContract.View>() {

        /**
         * Null means there is no transaction to cancel, so cancelTransaction only navigates back.
         */
        var requestId: Long? = null

        /**
         * The repository is built on the first getPumps or cancelTransaction call and reused after
         * that.
         */
        private val repository = lazy { PayRepository() }

        fun showGenericErrorAndExit() {
            view?.showGenericError()
            view?.pop()
        }

        private fun exitNoColumnError(resources: Resources) {
            view?.showErrorToast(resources.getString(R.string.refueling_column_error))
            view?.pop()
        }

        // Shows the pumps passed in by the caller when there is a view for them, otherwise loads them for the store
        fun getPumps(resources: Resources, storeCode: String?, pumpData: PumpsData?) {
            // Stays false when pumpData is null or no view is attached, so the fetch also runs
            // when a detached view received no pumps, even though requestId was already taken from
            // pumpData.
            var hasData = false
            // A null or blank store code skips both sources and exits through
            // showGenericErrorAndExit.
            if (!storeCode.isNullOrBlank()) {
                if (pumpData != null) {
                    requestId = pumpData.requestId
                    view?.let {
                        it.setPumps(pumpData.fuelingPoints)
                        hasData = true
                    }
                }
                if (!hasData) {
                    view?.showLoader(true)
                    repository.value.getStorePumps(
                        storeCode,
                        TipologiaMovimento.WALLET,
                        null, { response ->
                            view?.showLoader(false)
                            // Only the literal "KO" counts as failure; any other result value,
                            // including null, takes the success branch.
                            if (response.result != "KO") {
                                val fuelingPoints = response.fuelingPoints
                                // Ids are sorted ascending, so ids 4, 1, 3 become [1, 3, 4]; a
                                // null list and an empty list both end in exitNoColumnError.
                                fuelingPoints?.map { it.id }?.sorted()?.let { fuelingPointsNumbers ->
                                    if (fuelingPointsNumbers.isEmpty()) {
                                        exitNoColumnError(resources)
                                    } else {
                                        // The requestId is replaced only when the list is
                                        // non-empty, so an empty response leaves any id taken from
                                        // pumpData.
                                        requestId = response.requestId
                                        view?.setPumps(fuelingPointsNumbers)
                                    }

                                } ?: run {
                                    exitNoColumnError(resources)
                                }
                            } else {
                                // A missing errorMsg shows an empty toast before popping.
                                view?.showErrorToast(response.errorMsg ?: "")
                                view?.pop()
                            }
                        }, { error ->
                            view?.showLoader(false)
                            when {
                                error.localizedMessage.isNullOrBlank() -> {
                                    view?.showGenericError()
                                }
                                else -> view?.showErrorToast(error.localizedMessage)
                            }

                        })
                }
            } else showGenericErrorAndExit()
        }

        /**
         * fromDPay picks the exit: popToHome when true, pop otherwise.
         */
        fun cancelTransaction(fromDPay : Boolean) {
            // With no requestId the screen closes at once, and the repository is not called.
            val id = requestId ?: run {
                if(fromDPay)
                    view?.popToHome()
                else view?.pop()
                return
            }
            view?.showLoader(true)
            // The id is sent as its decimal string. Both callbacks hide the loader and navigate
            // the same way, so leaving the screen does not depend on the cancel succeeding.
            repository.value.cancelTransaction(
                id.toString(),
                success = {
                    view?.showLoader(false)
                    if(fromDPay)
                        view?.popToHome()
                    else view?.pop()
                },
                error = {

                    view?.showLoader(false)
                    when { it.localizedMessage.isNullOrBlank() -> {
                        view?.showGenericError()

                    } else -> {
                        view?.showErrorToast(it.localizedMessage)

                    }
                    }
                    if(fromDPay)
                        view?.popToHome()
                    else view?.pop()
                }
            )
        }

        override fun onViewDetach() {
            // After detach, a cancel without new pump data navigates without a server call.
            requestId = null
        }

    }
}
