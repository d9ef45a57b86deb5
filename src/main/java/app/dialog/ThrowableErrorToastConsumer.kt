/*
 * Error handler that hides the loader and toasts the throwable's localized message; a
 * non-Throwable value fails the cast.
 */
package app.dialog

import io.reactivex.functions.Consumer
import it.galnemex.q8.base.BaseContract

class ThrowableErrorToastConsumer(
  private val presenter: BaseContract.BasePresenter<*>
) : Consumer<Any> {

  @Throws(Exception::class)
  override fun accept(error: Any) {
    presenter.view?.showLoader(false)
    presenter.view?.showErrorToast((error as Throwable).localizedMessage)
  }

}
