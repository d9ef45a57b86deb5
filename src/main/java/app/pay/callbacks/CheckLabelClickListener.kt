package app.pay.callbacks

import android.view.View
import it.galnemex.q8.app.main.pay.EditPaymentModal

/**
 * Click on label check button listener
 */
class CheckLabelClickListener(private val modal: EditPaymentModal) : View.OnClickListener {

    override fun onClick(view: View) {
        // Setup flow with a GET methods and an ADD label
        modal.showLoader(true)
        // LabelCheckConsumer decides whether to add the label and hides the loader.
        modal.getMethodsAndCheckLabel()
    }
}
