/*
 * Handles a SimpleResponse by hiding the loader and toasting errorMsg only when result is "KO";
 * other results give no further feedback.
 */
package app.dialog

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.SimpleResponse
import it.galnemex.q8.base.BaseContract

class SimpleResponseErrorConsumer(
  private val presenter: BaseContract.BasePresenter<*>
) : Consumer<Any> {

  @Throws(Exception::class)
  override fun accept(response: Any) {
    // A non-SimpleResponse value throws ClassCastException.
    val simpleResponse = response as SimpleResponse
    presenter.view?.showLoader(false)
    if (simpleResponse.result == "KO") presenter.view?.showErrorToast(simpleResponse.errorMsg)
  }

}
