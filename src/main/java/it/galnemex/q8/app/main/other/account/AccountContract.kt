/*
 * Defines the account screen's view contract and a presenter that loads shipping addresses and
 * adds a billing address through the StarQ8Sdk API. Before each request the presenter shows the
 * view's loader. It then subscribes consumer objects from account.listeners, built with the
 * presenter itself, so results and errors come back through those consumers and not through return
 * values. The client field should be set before addBillingAddress runs, because the address takes
 * its name and contact from it.
 */
package it.galnemex.q8.app.main.other.account

import android.annotation.SuppressLint
import account.listeners.BillingAddressResponseConsumer
import account.listeners.ErrorNotifyConsumer
import account.listeners.LoadFailureConsumer
import account.listeners.ShippingAddressesLoadConsumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.obtaria.galnemex.api.model.catalog.IndirizzoFatturazione
import it.obtaria.galnemex.api.model.catalog.IndirizzoSpedizione
import it.galnemex.q8.app.main.other.account.model.FavoriteAddress
import it.galnemex.q8.base.BaseContract

class AccountContract {

    interface View : BaseContract.BaseView {
        fun openSearchAddressModal(create: Boolean)
        fun openAddNewAddressModal(
            shipping: IndirizzoSpedizione? = null,
            billing: IndirizzoFatturazione? = null,
            create: Boolean = false
        )
        fun openCopyShippingAddrModal(shippingAddr: IndirizzoSpedizione?)
        fun populateFields(client: ClientResponse?)
        fun setFavoriteAddress(data: List<FavoriteAddress>)
        fun setShippingAddress(data: List<IndirizzoSpedizione>)
    }

    class Presenter : BaseContract.BasePresenter<View>() {
        var client: ClientResponse? = null

        var shippingAddress: IndirizzoSpedizione? = null
        var billingAddress: IndirizzoFatturazione? = null

        var favoriteAddresses: MutableList<FavoriteAddress> = mutableListOf()
        var shippingAddresses: List<IndirizzoSpedizione> = mutableListOf()

        @SuppressLint("CheckResult")
        fun getShippingAddress() {
            view?.showLoader(true)
            // Resets favoriteAddresses to two placeholders on every load: one with the default
            // shipping flag and one with shipping = false. FavoriteAddressAdapter shows entries
            // whose address lines are blank as empty "add" cards.
            favoriteAddresses = mutableListOf(
                FavoriteAddress(),
                FavoriteAddress(shipping = false)
            )

            // Only the request is started here; the loader stays visible until one of the
            // consumers acts on the result.
            StarQ8Sdk.API().indirizziSpedizione()
                .subscribe(ShippingAddressesLoadConsumer(this), ErrorNotifyConsumer(this))
        }

        @SuppressLint("CheckResult")
        fun addBillingAddress(address: IndirizzoFatturazione) {
            view?.showLoader(true)
            // Name and contact are copied from client; if client or the field is null, an empty
            // string is written instead.
            address.firstName = client?.nome ?: ""
            address.lastName = client?.cognome ?: ""
            address.contact = client?.cellulare ?: ""

            StarQ8Sdk.API().aggiungiIndirizzoFatturazione(address).subscribe(
                BillingAddressResponseConsumer(this),
                LoadFailureConsumer(this)
            )
        }
    }
}
