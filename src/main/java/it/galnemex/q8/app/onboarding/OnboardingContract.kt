/*
 * Marks onboarding as completed in shared preferences and then sends the attached view to sign-in,
 * skipping navigation when no view is attached.
 */
package it.galnemex.q8.app.onboarding

import androidx.core.content.edit
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.data.storage.Preferences

interface OnboardingContract {

    interface View : BaseContract.BaseView {

        fun goToSignin()

    }

    class Presenter : BaseContract.BasePresenter<OnboardingContract.View>() {

        fun goNext() {
            Preferences.sharedPreferences.edit {
                putBoolean("KEY_ONBOARDING_COMPLETED", true)
            }
            view?.goToSignin()
        }

    }

}
