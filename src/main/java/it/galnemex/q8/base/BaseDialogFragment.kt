/*
 * Base for dialog fragments whose subclasses supply a layout id and a cancelable flag. The view is
 * inflated from that layout, and cancelability is applied once the view exists. On every resume,
 * the dialog window is stretched to the full screen with a transparent background. closeDialog can
 * optionally skip the exit animation and tolerate dismissal after state is saved.
 */
package it.galnemex.q8.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment() {

    abstract fun getLayoutId(): Int
    abstract fun shouldBeCancelable(): Boolean

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container)
    }

    override fun onResume() {
        super.onResume()

        // Runs in onResume, once the dialog and its window exist, and again on each resume. The
        // transparent background lets the layout's own drawing fill the whole screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applied after the view is created, so the subclass can decide cancelability once its
        // view exists.
        isCancelable = shouldBeCancelable()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** Closes the dialog; animated keeps the window's exit animation, otherwise it goes at once. */
    fun closeDialog(allowStateLoss: Boolean, animated: Boolean = true) {
        // An animation resource of 0 removes the window's exit animation before the dismissal
        // starts.
        if (!animated) dialog?.window?.setWindowAnimations(0)
        if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
    }
}
