/*
 * Turns the billing address list response into the presenter's billing state. It clears
 * billingAddress, and for an OK result with entries it stores the first one and shows it as
 * favorite slot 1. It then pushes every favorite to the view and hides the loader.
 */
package account.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.catalog.IndirizziFatturazioneResponse
import it.galnemex.q8.app.main.other.account.AccountContract
import it.galnemex.q8.app.main.other.account.model.FavoriteAddress

class BillingAddressesLoadConsumer(private val presenter: AccountContract.Presenter):
  Consumer<Any> {
  override fun accept(result: Any?) {
    val response = result as IndirizziFatturazioneResponse?

    presenter.billingAddress = null
    // A null response throws here before the view is updated.
    if (response!!.result == "OK") {
      if (response.indirizzi.isNotEmpty()) {
        // The first billing address fills the second favorite slot
        response.indirizzi.first()?.let { indirizzo ->
          presenter.favoriteAddresses[1] = FavoriteAddress(shipping = false,
            addrLine1 = indirizzo.address + " " + indirizzo.streetNumber,
            addrLine2 = indirizzo.postalCode + " " + indirizzo.city + ", " + indirizzo.countryCode + " - IT")
          presenter.billingAddress = indirizzo
        }
      }
    }

    presenter.view?.setFavoriteAddress(presenter.favoriteAddresses)
    presenter.view?.showLoader(false)
  }
}
