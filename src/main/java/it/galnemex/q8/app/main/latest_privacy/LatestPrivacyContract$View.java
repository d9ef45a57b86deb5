package it.galnemex.q8.app.main.latest_privacy;

import it.galnemex.q8.base.BaseContract$BaseView;

/**
 * Screen contract whose only own callback is goToHome.
 */
public interface LatestPrivacyContract$View extends BaseContract$BaseView {
    void goToHome();
}
