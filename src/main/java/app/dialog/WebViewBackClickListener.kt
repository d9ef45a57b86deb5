/*
 * Back button handler for the web view: a payment page shows the redeem alert instead of leaving;
 * otherwise it pops the back stack.
 */
package app.dialog

import android.view.View
import androidx.navigation.fragment.findNavController
import it.galnemex.q8.base.WebViewFragment

class WebViewBackClickListener(
  private val fragment: WebViewFragment
) : View.OnClickListener {

  override fun onClick(v: View?) {
    if (fragment.isPaymentPage()) fragment.showRedeemAlert()
    else {
      fragment.findNavController().popBackStack()
    }
  }

}
