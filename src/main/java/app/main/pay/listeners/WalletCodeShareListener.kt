/*
 * Shares the code shown in txtCode as plain text through the system share chooser, using the modal
 * to start the activity.
 */
package app.main.pay.listeners

import android.content.Intent
import android.view.View
import android.widget.TextView
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.modals.WalletCodeModal

class WalletCodeShareListener(val modal: WalletCodeModal) : View.OnClickListener {

    override fun onClick(v: View?) {

        //Get text from TextView
        val text: CharSequence = modal.requireView().findViewById<TextView>(R.id.txtCode).text

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)

        // A null title gives the chooser no custom heading, and the chooser lets the user pick the
        // target app each time.
        modal.startActivity(Intent.createChooser(shareIntent, null))
    }
}
