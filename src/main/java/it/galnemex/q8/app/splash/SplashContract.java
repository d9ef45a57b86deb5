/*
 * Starts the splash routing: the view first runs setupMaintenanceClosures, then
 * CheckSessionRunnable runs with this presenter.
 */
package it.galnemex.q8.app.splash;

import it.galnemex.q8.base.BaseContract;
import android.os.Handler;
import android.os.Looper;
import app.splash.listeners.CheckSessionRunnable;

public interface SplashContract {

    interface View extends BaseContract.BaseView {
        void goToHome();

        void goToMaintenance();

        void goToNewPrivacyAcceptance();

        void goToNewVersion();

        void goToObsolete();

        void goToOnboarding();

        void goToSignIn();

        void setupMaintenanceClosures();
    }

    final class Presenter extends BaseContract.RxBasePresenter<SplashContract.View> {

        public final void goNextScreen() {
            SplashContract.View view = getView();
            if (view != null) {
                view.setupMaintenanceClosures();
            }
            // Posting to the main looper with an 800 ms delay runs the check on the UI thread.
            new Handler(Looper.getMainLooper()).postDelayed(new CheckSessionRunnable(this), 800L);
        }
    }
}
