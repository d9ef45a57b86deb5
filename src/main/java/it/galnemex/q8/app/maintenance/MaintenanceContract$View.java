package it.galnemex.q8.app.maintenance;

import it.galnemex.q8.base.BaseContract$BaseView;

/**
 * Exits from the maintenance screen.
 */
public interface MaintenanceContract$View extends BaseContract$BaseView {
    void goToHome();

    void goToOnboarding();

    void goToSignIn();
}
