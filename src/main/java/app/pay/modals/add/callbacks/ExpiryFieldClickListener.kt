package app.pay.modals.add.callbacks

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.modals.add.AddCardModal

/**
 * [View.OnClickListener] per spostare il cursore in fondo quando si clicca sulla data di scadenza
 */
class ExpiryFieldClickListener(private val modal : AddCardModal) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Puts the cursor after the last character; with no view or no text the position falls
        // back to 0.
        modal.view?.findViewById<AppCompatEditText>(R.id.tieAddCardExpiry)?.setSelection(modal.view?.findViewById<AppCompatEditText>(R.id.tieAddCardExpiry)?.text?.length ?: 0)
    }
}
