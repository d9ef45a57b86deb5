/*
 * Error handler for a scan stream: shows the throwable's message in a toast, then pops the scanner
 * view. Both calls are skipped when the presenter has no view.
 */
package app.auth.signup.scanner.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.auth.signup.code_scanner.ScannerContract

class ScanErrorConsumer(private val presenter: ScannerContract.Presenter) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        presenter.view?.showErrorToast(error.message)
        presenter.view?.pop()
    }

}
