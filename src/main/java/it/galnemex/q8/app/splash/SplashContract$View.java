package it.galnemex.q8.app.splash;

import it.galnemex.q8.base.BaseContract$BaseView;

/**
 * Every screen the splash can lead to, plus the setup for maintenance closures.
 */
public interface SplashContract$View extends BaseContract$BaseView {
    void goToHome();

    void goToMaintenance();

    void goToNewPrivacyAcceptance();

    void goToNewVersion();

    void goToObsolete();

    void goToOnboarding();

    void goToSignIn();

    void setupMaintenanceClosures();
}
