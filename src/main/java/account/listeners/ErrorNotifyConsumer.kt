/*
 * Failure consumer for presenter calls: stops the loader, then shows the error's localized message
 * as a toast; null errors throw.
 */
package account.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.other.account.AccountContract

class ErrorNotifyConsumer(private val presenter: AccountContract.Presenter):
  Consumer<Any> {
  override fun accept(error: Any?) {
    val e = error as Throwable?
    presenter.view?.showLoader(false)
    presenter.view?.showErrorToast(e!!.localizedMessage)
  }
}
