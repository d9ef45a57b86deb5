/*
 * Success path of the partner request; like MgmPartnerErrorConsumer, it sets partnerLoaded before
 * attemptHideLoader, so both outcomes reach the loader step the same way.
 */
package app.handlers.mgm

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.other.mgm.MgmDashboardContract
import it.galnemex.q8.ext.PartnerInfo
import it.galnemex.q8.ext.getPartner
import it.obtaria.galnemex.api.model.partner.PartnerResponse

/** The invite partner's promotion decides whether copy and share are enabled. */
class MgmPartnerResponseConsumer(private val presenter: MgmDashboardContract.Presenter) : Consumer<PartnerResponse> {

    override fun accept(response: PartnerResponse) {
        presenter.partnerLoaded = true
        // A null banner list passes null to enableMgm.
        presenter.view?.enableMgm(response.listBanners?.getPartner(PartnerInfo.MGM))
        presenter.attemptHideLoader()
    }
}
