/*
 * Dialog button listener that sends the stored number to the fragment's goToPhone, whichever
 * button was clicked.
 */
package app.dialog

import android.content.DialogInterface
import it.galnemex.q8.base.BaseFragment

class PhoneDialogClickListener(
  private val fragment: BaseFragment,
  private val number: String
) : DialogInterface.OnClickListener {

  override fun onClick(di: DialogInterface?, i: Int) {
    fragment.goToPhone(number)
  }

}
