/*
 * When the profile reload fails, hides the loader and still reports the wallet as checked to the
 * view.
 */
package app.handlers.home

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.MainContract

class WalletCheckedErrorConsumer(
    private val presenter: MainContract.Presenter
): Consumer<Any> {
    override fun accept(t: Any?) {
        t as Throwable?
        presenter.view?.showLoader(false)
        presenter.view?.walletChecked()
    }
}
