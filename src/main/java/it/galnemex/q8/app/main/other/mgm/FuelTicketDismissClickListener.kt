/*
 * Closes the fuel ticket reward modal on click.
 */
package it.galnemex.q8.app.main.other.mgm

import android.view.View

class FuelTicketDismissClickListener(private val modal: FuelTicketRewardModal) : View.OnClickListener {

    override fun onClick(v: View?) {
        modal.dismiss()
    }
}
