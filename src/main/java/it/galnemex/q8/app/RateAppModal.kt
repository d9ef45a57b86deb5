/*
 * Shows a bottom-sheet dialog that asks the user to rate the app, inflated from
 * modal_rate_app_dialog. After the view exists, the rate button and the not-now button each get a
 * listener object that is given this fragment. What each button does lives in those listeners.
 */
package it.galnemex.q8.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.handlers.RateAppDismissListener
import app.handlers.RateStoreClickListener
import it.q8.app.clubq8.R
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment
import kotlinx.android.synthetic.main.modal_rate_app_dialog.*

class RateAppModal : RoundedBottomSheetDialogFragment() {
    companion object {
        @JvmField
        val defaultCode = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.modal_rate_app_dialog, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Synthetic lookups like btnDialogRate only work once onCreateView has returned the view,
        // which is why the listeners are wired here.
        btnDialogRate.setOnClickListener(RateStoreClickListener(this))
        btnDialogNotNow.setOnClickListener(RateAppDismissListener(this))
    }
}
