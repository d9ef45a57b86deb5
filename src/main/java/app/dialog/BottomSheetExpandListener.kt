/*
 * When a bottom-sheet dialog is shown, finds its design_bottom_sheet container and opens it fully
 * expanded, with skipCollapsed set so hiding it skips the collapsed state.
 */
package app.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import it.q8.app.clubq8.R

object BottomSheetExpandListener : DialogInterface.OnShowListener {

  override fun onShow(di: DialogInterface?) {
    // Attaching this to any other dialog type makes the cast throw ClassCastException.
    val newDialog = di as BottomSheetDialog

    val bottomSheet = newDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
    bottomSheet?.let {
      BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
      BottomSheetBehavior.from(bottomSheet).skipCollapsed = true
    }
  }

}
