/*
 * Logs the card-blocking tap, then only shows a not-available error toast; no navigation or
 * request follows.
 */
package app.main.other.listeners

import android.view.View
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.OtherFragment

class BlockCardClickListener(private val fragment: OtherFragment) : View.OnClickListener {

	override fun onClick(v: View?) {
		fragment.logStateEvent("blocca-carta")
		fragment.showErrorToast(fragment.getString(R.string.error_not_available))
	}

}
