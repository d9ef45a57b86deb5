/*
 * Closes the loyalty points reward modal on click.
 */
package it.galnemex.q8.app.main.other.mgm

import android.view.View

class LoyaltyPointsDismissClickListener(private val modal: LoyaltyPointsRewardModal) : View.OnClickListener {

    override fun onClick(v: View?) {
        modal.dismiss()
    }
}
