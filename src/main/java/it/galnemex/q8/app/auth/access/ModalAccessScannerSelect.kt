/*
 * Shows a rounded bottom sheet for choosing a scanner. It inflates a layout holding two cards.
 * Once the view exists, it attaches a click listener object to each card and passes the fragment
 * itself to that object. The listener field stays null until a caller assigns it.
 */
package it.galnemex.q8.app.auth.access

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import app.auth.access.listeners.CardScannerClickListener
import app.auth.access.listeners.QrScannerClickListener
import it.q8.app.clubq8.R
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment

class ModalAccessScannerSelect : RoundedBottomSheetDialogFragment()
{
    var listener: IModalAccessScannerSelect? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.modal_access_scanner_select, container, false)

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // requireView() succeeds here because onViewCreated runs only after onCreateView has
        // returned the inflated layout.
        requireView().findViewById<CardView>(R.id.cvSelectQR).setOnClickListener(CardScannerClickListener(this))
        requireView().findViewById<CardView>(R.id.cvSelectScan).setOnClickListener(QrScannerClickListener(this))
    }

    companion object
    {
        //region constant
        const val CODE_NONE = 0
        //endregion
    }
}
