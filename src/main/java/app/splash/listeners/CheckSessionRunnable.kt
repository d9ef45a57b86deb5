/*
 * When run, picks the splash screen's next destination. A stored user whose doiCellulareConfermato
 * is true triggers ricaricaAnagrafica, with the result going to UserResponseConsumer and errors to
 * SignInOnErrorConsumer. Any other case routes by the onboarding-completed preference.
 */
package app.splash.listeners

import it.obtaria.galnemex.StarQ8Sdk
import it.galnemex.q8.app.splash.SplashContract
import it.galnemex.q8.data.storage.Preferences

class CheckSessionRunnable(private val presenter: SplashContract.Presenter) : Runnable {

    override fun run() {
        // A saved user with a confirmed mobile number gets its profile reloaded
        if (Preferences.user != null && Preferences.user?.doiCellulareConfermato == true) {
            val consumer = UserResponseConsumer(presenter)
            // The subscription is added to the presenter's composite so it can be disposed
            // together with the others.
            presenter.compositeDisposable.add(
                StarQ8Sdk.API()
                    .ricaricaAnagrafica()
                    .subscribe(consumer, SignInOnErrorConsumer(presenter))
            )
        } else {
            // A missing preference reads as false, so a fresh install goes to onboarding.
            if (!Preferences.prefs.getBoolean("KEY_ONBOARDING_COMPLETED", false)) {
                presenter.view?.goToOnboarding()
            } else {
                presenter.view?.goToSignIn()
            }
        }
    }
}
