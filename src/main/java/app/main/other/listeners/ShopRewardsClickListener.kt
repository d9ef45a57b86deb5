/*
 * Opens the shop and rewards screen, but only when preferences hold a user.
 */
package app.main.other.listeners

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.main.MainFragmentDirections
import it.galnemex.q8.app.main.other.OtherFragment
import it.galnemex.q8.data.storage.Preferences

class ShopRewardsClickListener(private val fragment: OtherFragment) : View.OnClickListener {

	override fun onClick(v: View?) {
		// This is logged before the user check, so it fires on every tap; the SDK page event below
		// fires only when a user exists.
		fragment.logStateEvent("shop-reward")
		val user = Preferences.user ?: return
		StarQ8SdkAnalytics.Analytics().logEvent(EventType.STATE, "clubq8_app_pagine", mapOf("shop_reward" to "ok"))

		// go to shop and rewards
		val action = MainFragmentDirections.actionMainFragmentToShopAndRewards(true)
		NavHostFragment.findNavController(fragment).navigateSafe(action)
	}

}
