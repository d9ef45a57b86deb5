/*
 * Used for the chained billing request: on failure it hides the loader and toasts the error's
 * localized message.
 */
package account.listeners

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.other.account.AccountContract

class LoaderResetErrorConsumer(private val presenter: AccountContract.Presenter):
  Consumer<Any> {
  override fun accept(error: Any?) {
    val e = error as Throwable?
    presenter.view?.showLoader(false)
    presenter.view?.showErrorToast(e!!.localizedMessage)
  }
}
