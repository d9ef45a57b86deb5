/*
 * Drives the refueling-in-progress screen by asking the repository for a transaction's status and,
 * based on the status string it returns, telling the view to show an error and leave, show
 * completion, or keep waiting. While the status is not final and the view is attached, it posts a
 * RecoverStatusTask on the main thread 5000 ms later. Detaching sets a flag and removes the
 * pending runnable, so no further task is posted. A separate call cancels the transaction and
 * disables the cancel button when that succeeds.
 */
package it.galnemex.q8.app.main.pay.refueling.progress

import android.os.Handler
import android.os.Looper
import app.refueling.progress.listeners.RecoverStatusTask
import it.galnemex.q8.app.main.pay.PayRepository
import it.galnemex.q8.base.BaseContract

interface RefuelingInProgressContract {

    interface View : BaseContract.BaseView {
        fun disableCancelButton()
        fun finished()
        fun goToDetail()
        fun goToEmptyDetail()
        fun pop()
        fun refreshProfile()
    }

    /**
     * These strings are matched against the status field of the dPayStatus response. Any value
     * other than ERROR, FINISHED, ACCOUNTED or CANCELLED schedules another poll.
     */
    enum class TransactionStatus(val status: String) {
        INITIALIZED("INIZIALIZZATA"), PROGRESS("IN CORSO"), FINISHED("TERMINATA"), ACCOUNTED("CONTABILIZZATA"), CANCELLED(
            "ANNULLATA"
        ),
        ERROR("IN ERRORE")
    }

    class Presenter : BaseContract.BasePresenter<View>() {
        private val handler = Handler(Looper.getMainLooper())
        private val repository by lazy { PayRepository() }
        var pollRunnable: Runnable? = null
        /**
         * Read by the fragment when the completion animation ends; only a FINISHED status sets it
         * to false, so an ACCOUNTED status keeps the full detail route.
         */
        var detailAvailable: Boolean = true
        private var detached = false

       /* polls the transaction status every 5 seconds until it reaches a final state */
        fun recoverStatus(requestId: Long) {
            // Cleared on each call, so calling this again after a detach lets scheduling resume.
            detached = false
            repository.dPayStatus(requestId.toString(), {
                if (it.result == "OK") {
                    if (it.status == TransactionStatus.ERROR.status) {
                        view?.showGenericError()
                        view?.pop()
                    } else if (it.status == TransactionStatus.FINISHED.status) {
                        detailAvailable = false
                        view?.finished()
                    } else if (it.status == TransactionStatus.ACCOUNTED.status) {
                        view?.refreshProfile()
                        view?.finished()
                    } else if (it.status == TransactionStatus.CANCELLED.status) {
                        view?.pop()
                    } else if (!detached) {
                        pollRunnable = RecoverStatusTask(this, requestId)
                        handler.postDelayed(pollRunnable!!, 5000)
                    }
                } else {
                    view?.showLoader(false)
                    view?.showErrorToast(it.errorMsg ?: "")
                    view?.pop()
                }
            }, {
                view?.showLoader(false)
                val message = it.localizedMessage
                if (!message.isNullOrBlank()) {
                    view?.showErrorToast(message)
                } else {
                    view?.showGenericError()
                }
            })
        }

        fun cancelTransaction(requestId: Long) {
            repository.cancelTransaction(requestId.toString(), {
                view?.showLoader(false)
                // Error code 2002 counts as success: a result other than "OK" that carries
                // errorCode "2002" still disables the cancel button.
                if (it.result != "OK" && it.errorCode != "2002") {
                    view?.showErrorToast(it.errorMsg ?: "")
                } else {
                    view?.disableCancelButton()
                }
            }, {
                view?.showLoader(false)
                val message = it.localizedMessage
                if (!message.isNullOrBlank()) {
                    view?.showErrorToast(message)
                    view?.pop()
                } else {
                    view?.showGenericError()
                }
            })
        }

        override fun onViewDetach() {
            detached = true
            pollRunnable?.let { handler.removeCallbacks(it) }
        }
    }

}
