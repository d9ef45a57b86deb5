/*
 * Gates point conversion on the stored balance and hands the token request to the presenter's OTP
 * check.
 */
package app.main.other.listeners

import android.view.View
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.OtherFragment
import it.galnemex.q8.app.main.other.RequestPayPalTokenAction
import it.galnemex.q8.data.storage.Preferences

class ConvertPointsClickListener(private val fragment: OtherFragment) : View.OnClickListener {

	override fun onClick(v: View?) {
		// With no stored user the balance counts as 0, so the error toast is shown.
		val saldo = Preferences.user?.saldoPunti ?: 0

		// at least 110 points are needed to convert
		if (saldo < 110) {
			fragment.showErrorToast(fragment.getString(R.string.other_detail_convert_error))
			return
		}
		fragment.presenter.checkIfOtpIsNeeded(next = RequestPayPalTokenAction(fragment))
	}

}
