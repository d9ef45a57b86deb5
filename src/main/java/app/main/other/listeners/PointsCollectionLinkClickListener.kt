/*
 * Logs the discover state event, then hands a fixed rewards page link to the fragment's goToLink.
 */
package app.main.other.listeners

import android.view.View
import it.galnemex.q8.app.main.other.OtherFragment

class PointsCollectionLinkClickListener(private val fragment: OtherFragment) : View.OnClickListener {

	override fun onClick(v: View?) {
		fragment.logStateEvent("scopri-galnemex")
		fragment.goToLink("https://www.fuelclub.example/rewards/raccolta-punti")
	}

}
