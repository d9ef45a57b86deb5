/*
 * Success handler after a shipping address is saved. It hides the loader, then opens the copy
 * modal when the presenter has no billing address, or else reloads shipping addresses.
 */
package account.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.catalog.IndirizzoSpedizione
import it.obtaria.galnemex.api.model.catalog.IndirizzoSpedizioneResponse
import it.galnemex.q8.app.main.other.account.AccountContract

/**
 * address is the shipping address that was just sent, kept so it can be handed to the copy modal.
 */
class CopyShippingAddressConsumer(private val presenter: AccountContract.Presenter,
                                  private val address: IndirizzoSpedizione):
  Consumer<Any> {
  override fun accept(result: Any?) {
    val response = result as IndirizzoSpedizioneResponse?
    presenter.view?.showLoader(false)

    // Without a billing address, offer to reuse the shipping address for it
    if(presenter.billingAddress == null)
      presenter.view?.openCopyShippingAddrModal(address)
    else
      presenter.getShippingAddress()
  }
}
