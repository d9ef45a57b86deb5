/*
 * Loads shipping addresses into the presenter. For a response that is present and not KO, it takes
 * the default address as favorite slot 0, stores the remaining ones and shows them, then chains
 * the billing address request. A null or KO response instead hides the loader and shows an error.
 */
package account.listeners

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.catalog.IndirizziSpedizioneResponse
import it.galnemex.q8.app.main.other.account.AccountContract
import it.galnemex.q8.app.main.other.account.model.FavoriteAddress

class ShippingAddressesLoadConsumer(private val presenter: AccountContract.Presenter):
  Consumer<Any> {
  override fun accept(result: Any?) {
    val response = result as IndirizziSpedizioneResponse?

    if(response != null && response.result != "KO") {
      presenter.shippingAddress = null
      // The default shipping address moves to the first favorite slot and out of the list
      response.indirizzi.firstOrNull { it.isDefault }?.let { indirizzo ->
        presenter.favoriteAddresses[0] =
          FavoriteAddress(shipping = true,
                          addrLine1 = indirizzo.street + " " + indirizzo.streetNumber,
                          addrLine2 = indirizzo.countryCode + " " + indirizzo.city + ", " + indirizzo.state + " - " + indirizzo.country)
        presenter.shippingAddress = indirizzo
        // Removing the default leaves shippingAddresses with only non-default entries, which
        // AddressLimitClickListener counts against its limit of 2.
        response.indirizzi.remove(indirizzo)
      }
      presenter.shippingAddresses = response.indirizzi
      presenter.view?.setShippingAddress(presenter.shippingAddresses)

      // The loader stays visible on this path until either billing consumer hides it.
      StarQ8Sdk.API().indirizziFatturazione()
        .subscribe(BillingAddressesLoadConsumer(presenter),
          LoaderResetErrorConsumer(presenter))
    } else {
      presenter.view?.showLoader(false)
      // The server's error message is preferred; a null response or missing message falls back to
      // the generic error.
      if (response?.errorMsg != null)
        presenter.view?.showErrorToast(response.errorMsg)
      else
        presenter.view?.showGenericError()
    }
  }
}
