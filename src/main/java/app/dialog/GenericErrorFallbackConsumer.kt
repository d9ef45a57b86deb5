/*
 * Rx error handler that hides the loader and shows the view's generic error, ignoring the error
 * value.
 */
package app.dialog

import io.reactivex.functions.Consumer
import it.galnemex.q8.base.BaseContract

class GenericErrorFallbackConsumer(private val presenter: BaseContract.BasePresenter<*>) :
  Consumer<Any> {

  @Throws(Exception::class)
  override fun accept(error: Any) {
    presenter.view?.showLoader(false)
    presenter.view?.showGenericError()
  }

}
