/*
 * Click listener that leaves the privacy web view fragment by popping its navigation back stack,
 * ignoring the clicked view.
 */
package app.dialog

import android.view.View
import androidx.navigation.fragment.findNavController
import it.galnemex.q8.base.PrivacyWebViewFragment

class PopBackStackClickListener(
  private val fragment: PrivacyWebViewFragment
) : View.OnClickListener {

  override fun onClick(v: View?) {
    fragment.findNavController().popBackStack()
  }

}
