/*
 * The presenter tracks two loads, the user's code and the partner, with one flag each. The loader
 * is hidden by the attemptHideLoader call that finds both flags set. A failed partner load also
 * sets its flag, in MgmPartnerErrorConsumer, so the loader still goes away.
 */
package it.galnemex.q8.app.main.other.mgm;

import it.obtaria.galnemex.api.model.other.MgmCodice;
import it.obtaria.galnemex.api.model.partner.Partner;
import it.galnemex.q8.base.BaseContract;
import it.galnemex.q8.data.storage.Preferences;

public interface MgmDashboardContract {

    interface View extends BaseContract.BaseView {
        void enableMgm(Partner partner);

        void showUserCode(MgmCodice mgmCodice);
    }

    final class Presenter extends BaseContract.RxBasePresenter<MgmDashboardContract.View> {
        public boolean codeLoaded;
        public boolean partnerLoaded;

        public Presenter() {
            Preferences preferences = Preferences.instance;
            // The stored user is read here but not kept.
            Preferences.getUser();
        }

        public final void attemptHideLoader() {
            // If the code is loaded but the partner is not, this does nothing; a later call after
            // partnerLoaded is set hides the loader.
            if (this.codeLoaded && this.partnerLoaded) {
                MgmDashboardContract.View mgmDashboardContract$View = (MgmDashboardContract.View) getView();
                if (mgmDashboardContract$View != null) {
                    mgmDashboardContract$View.showLoader(false);
                }
            }
        }
    }
}
