/*
 * Toggles the third-party code modal between the text code and the barcode, using the modal's paid
 * flag as the current mode. When paid is false, the barcode is shown and paid becomes true.
 * Otherwise the text code returns and paid becomes false. In both cases the switch label and its
 * icon change to offer the other mode.
 */
package app.main.pay.listeners

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.modals.ThirdPartyCodeModal

class ThirdPartyToggleListener(val modal: ThirdPartyCodeModal) : View.OnClickListener {

    override fun onClick(p0: View?) {

        if (!modal.paid) {
            // INVISIBLE rather than GONE keeps the hidden view's space, so the layout does not
            // shift when toggling.
            modal.requireView().findViewById<TextView>(R.id.txtCode)
                .setVisibility(View.INVISIBLE)

            modal.requireView().findViewById<ImageView>(R.id.ivBarcode)
                .setVisibility(View.VISIBLE)

            modal.paid = true

            // The label names the mode the next click will switch to.
            modal.requireView().findViewById<TextView>(R.id.txtSwitchVisualization)
                .setText(modal.getString(R.string.payment_code_switch_to_code))

            modal.requireView().findViewById<TextView>(R.id.txtSwitchVisualization)
                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_seo_keyword_target, 0, 0, 0)

        } else {

            modal.requireView().findViewById<TextView>(R.id.txtCode)
                .setVisibility(View.VISIBLE)

            modal.requireView().findViewById<ImageView>(R.id.ivBarcode)
                .setVisibility(View.INVISIBLE)

            modal.paid = false

            modal.requireView().findViewById<TextView>(R.id.txtSwitchVisualization)
                .setText(modal.getString(R.string.payment_code_switch_to_barcode))

            modal.requireView().findViewById<TextView>(R.id.txtSwitchVisualization)
                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_barcode_select, 0, 0, 0)

        }
    }
}
