/*
 * Handles taps on the account entry: logs the visit twice, then moves the fragment's nav
 * controller to the account destination.
 */
package app.main.other.listeners

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.NavHostFragment
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.main.other.OtherFragment

class AccountClickListener(private val fragment: OtherFragment) : View.OnClickListener {

	override fun onClick(v: View?) {
		fragment.logStateEvent("account")
		// The second log goes straight to the analytics SDK as a page event keyed "account" with
		// value "ok".
		StarQ8SdkAnalytics.Analytics().logEvent(EventType.STATE, "clubq8_app_pagine", mapOf("account" to "ok"))

		val action = ActionOnlyNavDirections(R.id.action_main_to_account)
		NavHostFragment.findNavController(fragment).navigateSafe(action)
	}

}
