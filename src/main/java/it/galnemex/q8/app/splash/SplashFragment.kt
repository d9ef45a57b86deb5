/*
 * Splash screen that logs an onboarding page view, then asks the API for maintenance status. The
 * response goes to SimpleResponseConsumer and errors go to NextScreenErrorConsumer, both built
 * around the SplashContract.Presenter. The view's goTo methods are the navigation targets, and
 * each one goes through navigateSafe. The subscription is kept in the presenter's
 * compositeDisposable.
 */
package it.galnemex.q8.app.splash

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController

import app.splash.listeners.NextScreenErrorConsumer
import app.splash.listeners.SimpleResponseConsumer

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.NavGraphXmlDirections
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences

class SplashFragment : BaseFragment(), SplashContract.View {

    override fun getLayoutId(): Int = R.layout.fragment_splash

    /**
     * onViewCreated casts presenter to SplashContract.Presenter, so any other presenter type would
     * throw ClassCastException there.
     */
    override fun createPresenter(): BaseContract.BasePresenter<*> = SplashContract.Presenter()

    override val statusBarColor: StatusBarColor = StatusBarColor.LIGHT

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /*NOTE: here we track onboarding!*/
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.STATE, pagename = "clubq8:splashpage",
            params = hashMapOf(
                "livello1" to "onboarding",
                "pagetype" to "onboarding"
            ).apply {
                // The common parameters are merged after the page-specific ones, so a common key
                // named livello1 or pagetype overrides the value set here.
                this.putAll(Preferences.getAdobeCommonParams())
            }
        )

        (presenter as SplashContract.Presenter).apply {
            // The call runs on the I/O scheduler and delivers its result on the main thread, where
            // the consumers can navigate.
            compositeDisposable.add(
                StarQ8Sdk.API().maintenance()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SimpleResponseConsumer(this), NextScreenErrorConsumer(this))
            )
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Maintenance and obsolete use the same popup action and differ only in the string argument.
     */
    override fun goToMaintenance() {
        findNavController().navigateSafe(
            NavGraphXmlDirections.actionGlobalMaintenancePop("MAINTANANCE")
        )
    }

    override fun goToObsolete() {
        findNavController().navigateSafe(
            NavGraphXmlDirections.actionGlobalMaintenancePop("OBSOLETE")
        )
    }

    /**
     * Unlike the two above, a new version uses the non-popup maintenance action.
     */
    override fun goToNewVersion() {
        findNavController().navigateSafe(
            NavGraphXmlDirections.actionGlobalMaintenance("NEWVERSION")
        )
    }

    override fun goToSignIn() {
        findNavController().navigateSafe(R.id.action_splash_to_access)
    }

    override fun goToOnboarding() {
        findNavController().navigateSafe(R.id.action_splash_to_onboarding)
    }

    override fun goToHome() {
        findNavController().navigateSafe(R.id.action_splash_to_main)
    }

    override fun goToNewPrivacyAcceptance() {
        findNavController().navigateSafe(R.id.action_splashFragment_to_newPrivacyFragment)
    }

    /**
     * Does nothing when there is no parent fragment or its activity is not a MainActivity.
     */
    override fun setupMaintenanceClosures() {
        (parentFragment?.activity as? MainActivity)?.setupMaintenanceClosures()
    }
}
