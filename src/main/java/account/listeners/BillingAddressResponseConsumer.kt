/*
 * Success handler for a billing address response. It stops the loader and triggers
 * presenter.getShippingAddress(), so the account screen's address data is requested anew.
 */
package account.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.catalog.IndirizzoFatturazioneResponse
import it.galnemex.q8.app.main.other.account.AccountContract

class BillingAddressResponseConsumer(private val presenter: AccountContract.Presenter):
  Consumer<Any> {
  override fun accept(result: Any?) {
    val response = result as IndirizzoFatturazioneResponse?
    presenter.view?.showLoader(false)
    presenter.getShippingAddress()
  }
}
