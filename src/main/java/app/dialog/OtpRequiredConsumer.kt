package app.dialog

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.SimpleResponse
import it.galnemex.q8.app.main.pay.modals.OtpModalType
import it.galnemex.q8.base.BaseContract

class OtpRequiredConsumer(
  private val presenter: BaseContract.BasePresenter<*>,
  private val otpModalType: OtpModalType,
  private val nextAction: () -> Unit
) : Consumer<Any> {

  @Throws(Exception::class)
  override fun accept(response: Any) {
    val simpleResponse = response as SimpleResponse
    presenter.view?.showLoader(false)
    // A "KO" result sends an OTP and opens the modal, passing nextAction wrapped in
    // BaseContract.OtpNextAction. Any other result runs nextAction at once.
    if (simpleResponse.result == "KO") {
      presenter.sendOtp()
      presenter.view?.openOtpModal(otpModalType, BaseContract.OtpNextAction(nextAction))
    }
    else {
      nextAction.invoke()
    }
  }

}
