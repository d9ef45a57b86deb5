/*
 * Rx error handler that hides the loader and shows the generic error; the received error is never
 * read.
 */
package app.dialog

import io.reactivex.functions.Consumer
import it.galnemex.q8.base.BaseContract

class GenericErrorRetryConsumer(
  private val presenter: BaseContract.BasePresenter<*>
) : Consumer<Any> {

  @Throws(Exception::class)
  override fun accept(error: Any) {
    presenter.view?.showLoader(false)
    presenter.view?.showGenericError()
  }

}
