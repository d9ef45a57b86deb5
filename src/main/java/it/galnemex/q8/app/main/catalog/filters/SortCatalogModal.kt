/*
 * Shows a bottom-sheet dialog with three catalog sort options (points, new, contribution) and
 * highlights the one currently in effect. In onViewCreated the chosen CatalogSort is read from the
 * "SORT_KEY" argument, falling back to POINTS, and only its row is highlighted. Each row's click
 * listener is given this modal. The three set*Selected methods each switch a single row between
 * highlighted and plain. They call requireView, so they work only while the view exists, between
 * onCreateView and onDestroyView.
 */
package it.galnemex.q8.app.main.catalog.filters

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.main.catalog.filters.listeners.SortContributionClickListener
import app.main.catalog.filters.listeners.SortNewClickListener
import app.main.catalog.filters.listeners.SortPointsClickListener
import it.q8.app.clubq8.R
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment

class SortCatalogModal : RoundedBottomSheetDialogFragment() {
    /**
     * Default used when the arguments carry no "SORT_KEY"; onViewCreated overwrites it otherwise.
     */
    var sortOrder = CatalogSort.POINTS
    
    var onSortSelected: ((CatalogSort) -> Unit)? = null
    
    /**
     * Highlights the contribution row in blue_lightish_two and shows imgCheckPartners, or reverts
     * to brown_grey_four and hides the check. It does not touch the other rows, so callers must
     * clear a previous selection themselves.
     */
    fun setContributionSelected(selected: Boolean) {
        if (selected) {
            requireView().findViewById<TextView>(R.id.txtSortContribution).setTextColor(
                ContextCompat.getColor(
                    requireView().findViewById<TextView>(R.id.txtSortContribution).context,
                    R.color.blue_lightish_two
                )
            )
        
            // Unlike GONE, VISIBLE/INVISIBLE keep the icon's space in the layout, so toggling the
            // check does not shift the row.
            requireView().findViewById<ImageView>(R.id.imgCheckPartners).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.txtSortContribution).setTextColor(
                ContextCompat.getColor(
                    requireView().findViewById<TextView>(R.id.txtSortContribution).context,
                    R.color.brown_grey_four
                )
            )
            requireView().findViewById<ImageView>(R.id.imgCheckPartners).visibility = View.INVISIBLE
        }
    }
    
    /**
     * Same toggle as setContributionSelected, applied to txtSortPoints and its check
     * imgCheckPoints.
     */
    fun setPointsSelected(selected: Boolean) {
        if (selected) {
            requireView().findViewById<TextView>(R.id.txtSortPoints).setTextColor(
                ContextCompat.getColor(
                    requireView().findViewById<TextView>(R.id.txtSortPoints).context,
                    R.color.blue_lightish_two
                )
            )
            requireView().findViewById<ImageView>(R.id.imgCheckPoints).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.txtSortPoints).setTextColor(
                ContextCompat.getColor(
                    requireView().findViewById<TextView>(R.id.txtSortPoints).context,
                    R.color.brown_grey_four
                )
            )
            requireView().findViewById<ImageView>(R.id.imgCheckPoints).visibility = View.INVISIBLE
        }
    }
    
    /**
     * Same toggle applied to txtSortNew, whose check icon is imgCheckQ8.
     */
    fun setNewSelected(selected: Boolean) {
        if (selected) {
            requireView().findViewById<TextView>(R.id.txtSortNew).setTextColor(
                ContextCompat.getColor(
                    requireView().findViewById<TextView>(R.id.txtSortNew).context,
                    R.color.blue_lightish_two
                )
            )
            requireView().findViewById<ImageView>(R.id.imgCheckQ8).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.txtSortNew).setTextColor(
                ContextCompat.getColor(
                    requireView().findViewById<TextView>(R.id.txtSortNew).context,
                    R.color.brown_grey_four
                )
            )
            requireView().findViewById<ImageView>(R.id.imgCheckQ8).visibility = View.INVISIBLE
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.modal_sort_catalog, container, false)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    override fun onStart() {
        super.onStart()
        // Returns early when the fragment is no longer attached, leaving the window styling
        // untouched.
        val context = context ?: return
        // A dim amount of 0 removes the default darkening behind the sheet; the cobalt_70 window
        // background below is drawn instead.
        dialog?.window?.attributes?.dimAmount = 0f
        val drawable = ColorDrawable()
        val color = ContextCompat.getColor(context, R.color.cobalt_70)
        drawable.color = color
        dialog?.window?.setBackgroundDrawable(drawable)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { args ->
            if (args.containsKey("SORT_KEY")) {
                // If the key is present but holds something other than a CatalogSort, this cast
                // throws.
                sortOrder = args.get("SORT_KEY") as CatalogSort
            }
        }
        // Only the matching row is set; the other two keep whatever state the layout defines.
        when (sortOrder) {
            CatalogSort.POINTS -> setPointsSelected(true)
            CatalogSort.NEW -> setNewSelected(true)
            CatalogSort.CONTRIBUTION -> setContributionSelected(true)
        }
        
        // The modal passes itself to each listener, so the listeners can reach this modal.
        requireView().findViewById<TextView>(R.id.txtSortPoints).setOnClickListener(SortPointsClickListener(this))
        requireView().findViewById<TextView>(R.id.txtSortNew).setOnClickListener(SortNewClickListener(this))
        requireView().findViewById<TextView>(R.id.txtSortContribution).setOnClickListener(SortContributionClickListener(this))
    }
}
