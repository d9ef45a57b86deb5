package app.onboarding.ui

import android.view.View
import it.galnemex.q8.app.onboarding.OnboardingFragment

/** The onboarding screen's view with this id (the listeners' view lookup). */
internal fun OnboardingFragment.`_$_findCachedViewById`(id: Int): View? = view?.findViewById(id)
