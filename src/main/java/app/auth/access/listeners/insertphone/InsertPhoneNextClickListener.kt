/*
 * Handles the Continue tap on the insert-phone screen. It logs an analytics goal event and stores
 * the typed number in the presenter's card data. When that number is not blank, it tells the
 * presenter's view to move on with the card data.
 */
package app.auth.access.listeners.insertphone

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.getTextString
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.auth.access.insert_phone.InsertPhoneContract
import it.galnemex.q8.app.auth.access.insert_phone.InsertPhoneFragment

class InsertPhoneNextClickListener(val fragment: InsertPhoneFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        FirebaseAnalytics.getInstance(Q8Application.getInstance()).logEvent("GOAL_LP", bundleOf("value" to "ACCEDI-CELLULARE-CONTINUA"))
        val presenter = fragment.presenter as InsertPhoneContract.Presenter
        val tieInsertPhonePhone: AppCompatEditText? = fragment.view?.findViewById(R.id.tieInsertPhonePhone)
        val phoneNumber = tieInsertPhonePhone?.let { it.getTextString() }
        // The number is stored before the blank check, so a null or blank entry still overwrites
        // any earlier number. If the fragment has no view, the value stored is null.
        presenter.cardData.phoneNumber = phoneNumber
        if ((phoneNumber != null) && phoneNumber.isNotBlank()) {
            presenter.view?.goNext(presenter.cardData)
        }
    }
}
