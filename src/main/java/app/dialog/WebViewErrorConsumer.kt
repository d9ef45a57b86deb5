/*
 * Error handler for web view calls: hides the loader, prints the stack trace and shows an error
 * toast.
 */
package app.dialog

import io.reactivex.functions.Consumer
import it.galnemex.q8.base.WebViewContract

class WebViewErrorConsumer(private val presenter: WebViewContract.Presenter) : Consumer<Any> {

  @Throws(Exception::class)
  override fun accept(throwable: Any) {
    presenter.view?.showLoader(false)
    (throwable as java.lang.Throwable).printStackTrace()
    // IllegalStateException gets a fixed Italian server-communication message; anything else uses
    // its localized message.
    val message = if (throwable is IllegalStateException) {
      "Si è verificato un errore nella comunicazione con il server"
    }
    else throwable.localizedMessage
    presenter.view?.showErrorToast(message)
  }

}
