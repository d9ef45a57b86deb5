package app.handlers.mgm

import io.reactivex.functions.Consumer
import it.galnemex.q8.app.main.other.mgm.MgmDashboardContract

/** Without the partner, copy and share stay disabled. */
class MgmPartnerErrorConsumer(private val presenter: MgmDashboardContract.Presenter) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        presenter.partnerLoaded = true
        presenter.attemptHideLoader()
    }
}
