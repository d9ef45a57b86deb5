/*
 * The presenter reads the stored user once, when it is built, and keeps it in a final field. The
 * view only needs a way on to the home screen.
 */
package it.galnemex.q8.app.main.latest_privacy;

import it.galnemex.q8.base.BaseContract;
import it.obtaria.galnemex.api.model.auth.ClientResponse;
import it.galnemex.q8.data.storage.Preferences;

public interface LatestPrivacyContract {

    interface View extends BaseContract.BaseView {
        void goToHome();
    }

    final class Presenter extends BaseContract.RxBasePresenter<LatestPrivacyContract.View> {
        public final ClientResponse user;

        public Presenter() {
            Preferences preferences = Preferences.instance;
            this.user = Preferences.getUser();
        }
    }
}
