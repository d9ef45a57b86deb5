/*
 * Decides where the app goes after the maintenance or new-version screen, and opens the store
 * page. goNextScreen reads the stored user and the onboarding flag from Preferences and calls one
 * of the view's three navigation methods; goNext only delegates to it. With no view attached,
 * nothing happens.
 */
package it.galnemex.q8.app.maintenance;

import android.content.Intent;
import android.net.Uri;
import it.galnemex.q8.app.Q8Application;
import it.galnemex.q8.base.BaseContract;
import it.obtaria.galnemex.api.model.auth.ClientResponse;
import it.galnemex.q8.data.storage.Preferences;

public interface MaintenanceContract {

    interface View extends BaseContract.BaseView {
        void goToHome();

        void goToOnboarding();

        void goToSignIn();
    }

    final class Presenter extends BaseContract.BasePresenter<MaintenanceContract.View> {

        public final void goNextScreen() {
            // A logged-in user with a confirmed phone number goes straight to home
            if (Preferences.getUser() != null) {
                ClientResponse user = Preferences.getUser();
                // A stored user without a confirmed phone falls through to the onboarding or
                // sign-in choice below, just like no user.
                if (user != null ? user.getDoiCellulareConfermato() : false) {
                    MaintenanceContract.View view = getView();
                    if (view == null) {
                        return;
                    }
                    view.goToHome();
                    return;
                }
            }
            // The flag defaults to false, so a missing key leads to onboarding; once it is set,
            // sign-in follows.
            if (!Preferences.getPrefs().getBoolean("KEY_ONBOARDING_COMPLETED", false)) {
                MaintenanceContract.View view = getView();
                if (view != null) {
                    view.goToOnboarding();
                }
            } else {
                MaintenanceContract.View view = getView();
                if (view != null) {
                    view.goToSignIn();
                }
            }
        }

        /** Past the new-version (or obsolete) notice: on to the screen the app would show next. */
        public final void goNext() {
            goNextScreen();
        }

        /** The app's page in the store, where the new version is. */
        public final void openStore() {
            Q8Application app = Q8Application.Companion.getInstance();
            // The application context is not an Activity, so the intent needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
            app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
