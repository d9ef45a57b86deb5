/*
 * Click handler that dismisses the conversion success modal it was built with, whatever view was
 * clicked.
 */
package app.listeners.conversion

import android.view.View
import it.galnemex.q8.app.main.other.galneMex.ConversionSuccessModal

class ConversionSuccessCloseListener(val conversionSuccessModal: ConversionSuccessModal) : View.OnClickListener {
    override fun onClick(v: View?) { conversionSuccessModal.dismiss() }
}
