/*
 * Runs the presenter's OTP check, passing its loadActiveCode method reference as the next step.
 */
package app.main.other.listeners

import android.view.View
import it.galnemex.q8.app.main.other.OtherFragment

class OtpCheckClickListener(private val fragment: OtherFragment): View.OnClickListener {

	override fun onClick(v: View?) {
		fragment.presenter.checkIfOtpIsNeeded(next = fragment.presenter::loadActiveCode)
	}

}
