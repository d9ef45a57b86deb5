/*
 * Runnable that asks the presenter to recover the status of one fixed transaction id each time it
 * runs.
 */
package app.refueling.progress.listeners

import it.galnemex.q8.app.main.pay.refueling.progress.RefuelingInProgressContract

class RecoverStatusTask(private val presenter: RefuelingInProgressContract.Presenter, private val transactionId: Long) : Runnable {

    override fun run() {
        presenter.recoverStatus(transactionId)
    }
}
