package it.galnemex.q8.app.main.other.mgm;

import it.galnemex.q8.base.BaseContract$RxBasePresenter;
import it.galnemex.q8.data.storage.Preferences;

public final class MgmDashboardContract$Presenter extends BaseContract$RxBasePresenter<MgmDashboardContract$View> {
    /**
     * Both flags start false and are never reset in this class.
     */
    public boolean codeLoaded;
    public boolean partnerLoaded;

    public MgmDashboardContract$Presenter() {
        Preferences preferences = Preferences.instance;
        Preferences.getUser();
    }

    /**
     * The loader hides only once codeLoaded and partnerLoaded are both true; call after setting
     * either flag.
     */
    public final void attemptHideLoader() {
        if (this.codeLoaded && this.partnerLoaded) {
            MgmDashboardContract$View mgmDashboardContract$View = (MgmDashboardContract$View) getView();
            if (mgmDashboardContract$View != null) {
                mgmDashboardContract$View.showLoader(false);
            }
        }
    }
}
