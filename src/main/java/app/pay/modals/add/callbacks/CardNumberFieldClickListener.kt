package app.pay.modals.add.callbacks

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.modals.add.AddCardModal

/**
 * [View.OnClickListener] per spostare il cursore in fondo quando si clicca sul campo del numero della carta
 */
class CardNumberFieldClickListener(private val modal : AddCardModal) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Puts the cursor after the last character; with no view or no text the position falls
        // back to 0.
        modal.view?.findViewById<AppCompatEditText>(R.id.tieAddCardNumber)?.setSelection(modal.view?.findViewById<AppCompatEditText>(R.id.tieAddCardNumber)?.text?.length ?: 0)
    }
}
