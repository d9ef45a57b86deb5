/*
 * Success handler for a shipping address call returning BaseResponse. It hides the loader and
 * calls presenter.getShippingAddress(); the response is not read.
 */
package account.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.BaseResponse
import it.galnemex.q8.app.main.other.account.AccountContract

class ShippingAddressReloadConsumer(private val presenter: AccountContract.Presenter):
  Consumer<Any> {
  override fun accept(result: Any?) {
    val response = result as BaseResponse?
    presenter.view?.showLoader(false)
    presenter.getShippingAddress()
  }
}
