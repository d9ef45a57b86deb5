/*
 * Success handler for a call that returns IndirizzoFatturazioneResponse. It hides the loader, then
 * asks the presenter to fetch shipping addresses again, and ignores the response body.
 */
package account.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.catalog.IndirizzoFatturazioneResponse
import it.galnemex.q8.app.main.other.account.AccountContract

class BillingAddressReloadConsumer(private val presenter: AccountContract.Presenter):
  Consumer<Any> {
  override fun accept(result: Any?) {
    val response = result as IndirizzoFatturazioneResponse?
    presenter.view?.showLoader(false)
    presenter.getShippingAddress()
  }
}
