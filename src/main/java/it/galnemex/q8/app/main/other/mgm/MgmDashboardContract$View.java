package it.galnemex.q8.app.main.other.mgm;

import it.obtaria.galnemex.api.model.other.MgmCodice;
import it.obtaria.galnemex.api.model.partner.Partner;
import it.galnemex.q8.base.BaseContract$BaseView;

/**
 * Dashboard callbacks for the partner and the user's MgmCodice.
 */
public interface MgmDashboardContract$View extends BaseContract$BaseView {
    void enableMgm(Partner partner);

    void showUserCode(MgmCodice mgmCodice);
}
