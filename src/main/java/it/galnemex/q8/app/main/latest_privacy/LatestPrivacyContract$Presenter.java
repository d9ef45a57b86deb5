package it.galnemex.q8.app.main.latest_privacy;

import it.obtaria.galnemex.api.model.auth.ClientResponse;
import it.galnemex.q8.base.BaseContract$RxBasePresenter;
import it.galnemex.q8.data.storage.Preferences;

public final class LatestPrivacyContract$Presenter extends BaseContract$RxBasePresenter<LatestPrivacyContract$View> {
    public final ClientResponse user;

    public LatestPrivacyContract$Presenter() {
        Preferences preferences = Preferences.instance;
        // The user is read once in the constructor and kept in a final field.
        this.user = Preferences.getUser();
    }
}
