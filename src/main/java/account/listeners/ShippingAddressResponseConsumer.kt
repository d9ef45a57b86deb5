/*
 * Success handler for a call that returns IndirizzoSpedizioneResponse. It hides the loader and
 * then calls presenter.getShippingAddress(), leaving the response contents unused.
 */
package account.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.catalog.IndirizzoSpedizioneResponse
import it.galnemex.q8.app.main.other.account.AccountContract

class ShippingAddressResponseConsumer(private val presenter: AccountContract.Presenter):
  Consumer<Any> {
  override fun accept(result: Any?) {
    val response = result as IndirizzoSpedizioneResponse?
    presenter.view?.showLoader(false)
    presenter.getShippingAddress()
  }
}
