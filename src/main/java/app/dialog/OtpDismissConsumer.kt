/*
 * Handles a SimpleResponse: after hiding the loader, any result other than "KO", including null,
 * closes the OTP modal and then runs nextAction; "KO" keeps the modal and toasts errorMsg.
 */
package app.dialog

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.SimpleResponse
import it.galnemex.q8.base.BaseContract

class OtpDismissConsumer(
  private val presenter: BaseContract.BasePresenter<*>,
  private val nextAction: () -> Unit
) : Consumer<Any> {

  @Throws(Exception::class)
  override fun accept(response: Any) {
    val simpleResponse = response as SimpleResponse
    presenter.view?.showLoader(false)
    if (simpleResponse.result != "KO") {
      presenter.view?.dismissOtpModal()
      nextAction.invoke()
    }
    else {
      presenter.view?.showErrorToast(simpleResponse.errorMsg)
    }
  }

}
