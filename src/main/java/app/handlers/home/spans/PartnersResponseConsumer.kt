/*
 * Handles the partner banners response. On result OK it stores the banner list on the presenter
 * and asks the view to show partners; any other result shows a generic error.
 */
package app.handlers.home.spans

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.partner.PartnerResponse
import it.galnemex.q8.app.main.home.HomeContract

class PartnersResponseConsumer(private val presenter : HomeContract.Presenter) : Consumer<Any> {

    override fun accept(response: Any?) {
        response as PartnerResponse
        if (response.result == "OK") {
            // A null list keeps the presenter's previous partners, but showPartners still runs.
            response.listBanners?.let { presenter.partners = it }
            presenter.view?.showPartners()
        } else {
            presenter.view?.showGenericError()
        }
    }

}
