/*
 * Lets the user narrow the catalog by toggling categories and dragging a points range inside a
 * bottom sheet. Its inputs arrive as fragment arguments read in onViewCreated, which also sets the
 * range picker bounds, a working copy of the categories and the starting button styles. The first
 * category toggle or the first finished range drag marks the filters as changed and styles Apply
 * as active. Reset is styled as active only when the caller passed FILTERED as true. Apply clicks
 * are handled by FilterModalApplyListener and picker layout by FilterModalLayoutListener, and both
 * receive this fragment.
 */
package it.galnemex.q8.app.main.catalog.filters

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.main.catalog.filters.listeners.FilterModalApplyListener
import app.main.catalog.filters.listeners.FilterModalLayoutListener
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment
import it.galnemex.q8.data.models.CatalogFilters
import it.galnemex.q8.widgets.ElasticBehavior
import it.galnemex.q8.widgets.RubberRangePicker

import it.q8.app.clubq8.R

/**
 * Bottom sheet for filtering the catalog by categories and a points range. Apply writes the chosen
 * categories and range into the filters, Reset runs its callback; both then dismiss the sheet.
 */
class FilterCatalogModal : RoundedBottomSheetDialogFragment() {

    companion object {
        /**
         * Default for selectedPoints when no FILTERS_POINTS argument is passed.
         */
        const val NO_VALUE = 0
    }

    private var selectedPoints = NO_VALUE
    /**
     * Set only from the FILTERED argument, and it picks the Reset styling in updateButtons.
     */
    private var filtered = false
    /**
     * Turns true on the first user change and stays true; the checks in both callbacks stop
     * updateButtons from running again on later changes.
     */
    private var filtersChanged = false
    var onApplyCallback: (() -> Unit)? = null
    var onResetCallback: (() -> Unit)? = null
    var filters: CatalogFilters? = null
    /**
     * This callback runs only on chip taps, which happen after the view exists, so requireView in
     * updateButtons finds the view.
     */
    var filtersAdapter: FilterCatalogAdapter = FilterCatalogAdapter(arrayListOf()) {
        if (!filtersChanged) {
            filtersChanged = true
            updateButtons()
        }
    }

    /**
     * Applies both flags to the view: Apply becomes clickable with a cobalt tint once
     * filtersChanged is true, and is otherwise unclickable and pale pink; Reset turns red when
     * filtered and grey otherwise.
     */
    private fun updateButtons() {
        if (filtersChanged) {
            requireView().findViewById<AppCompatButton>(R.id.btnApplyFilter).isClickable = true
            requireView()
                .findViewById<AppCompatButton>(R.id.btnApplyFilter)
                .backgroundTintList =
                ContextCompat.getColorStateList(requireContext(), R.color.cobalt)
        } else {
            requireView().findViewById<AppCompatButton>(R.id.btnApplyFilter).isClickable = false
            requireView()
                .findViewById<AppCompatButton>(R.id.btnApplyFilter)
                .backgroundTintList =
                ContextCompat.getColorStateList(requireContext(), R.color.very_light_pink)
        }

        if (filtered) {
            requireView().findViewById<TextView>(R.id.txtReset).isClickable = true
            requireView()
                .findViewById<TextView>(R.id.txtReset)
                .setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.red_three
                    )
                )
        } else {
            requireView().findViewById<TextView>(R.id.txtReset).isClickable = false
            requireView()
                .findViewById<TextView>(R.id.txtReset)
                .setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.brown_grey_ten
                    )
                )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.modal_filter_catalog,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // no dim behind the dialog, tinted window background instead
        context?.run {
            dialog?.window?.attributes?.dimAmount = 0f
            dialog?.window?.setBackgroundDrawable(
                ColorDrawable().also {
                    it.setColor(
                        ContextCompat.getColor(
                            this, R.color.cobalt_70
                        )
                    )
                }
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.run {
            // Each argument is optional: a missing FILTERS_KEY leaves filters null, a missing
            // FILTERS_POINTS leaves NO_VALUE, and FILTERED defaults to false.
            if (containsKey("FILTERS_KEY")) {
                filters = getParcelable("FILTERS_KEY")
            }
            if (containsKey("FILTERS_POINTS")) {
                selectedPoints = getInt("FILTERS_POINTS")
            }
            filtered = getBoolean("FILTERED", false)
        }

        requireView().findViewById<RubberRangePicker>(R.id.rangePicker)?.run {

            setElasticBehavior(ElasticBehavior.RIGID)

            // The max falls back to 1 when filters or maxPoints is null, and 0 is raised to 1
            // (maxPoints 0 gives max 1), so the picker never gets a zero-width range.
            val max = if (filters == null) 1 else {
                filters?.maxPoints ?: 1
            }.run {
                if (this != 0) this else 1
            }

            setMax(max)

            // The min falls back to 0 and is reset to 0 when it is not below max (minPoints 800
            // with max 500 gives min 0), so min always stays below max.
            var min = if (filters == null) 0 else {
                filters?.minPoints ?: 0
            }.run {
                if (this < max) this else 0
            }

            setMin(min)

            setOnRubberRangePickerChangeListener(object :
                RubberRangePicker.OnRubberRangePickerChangeListener {
                override fun onProgressChanged(
                    rangePicker: RubberRangePicker,
                    progress: Int,
                    max: Int,
                    fromUser: Boolean
                ) {
                }

                override fun onStartTrackingTouch(
                    rangePicker: RubberRangePicker,
                    fromUser: Boolean
                ) {
                }

                // Only a finished drag counts as a change; progress updates during the drag are
                // ignored.
                override fun onStopTrackingTouch(
                    rangePicker: RubberRangePicker,
                    fromUser: Boolean
                ) {
                    if (!filtersChanged) {
                        filtersChanged = true
                        updateButtons()
                    }
                }
            })

            this.viewTreeObserver?.addOnGlobalLayoutListener(FilterModalLayoutListener(this@FilterCatalogModal))
        }

        requireView().findViewById<TextView>(R.id.txtPointsStatus)?.run {
            text = selectedPoints.toString()
        }

        // Each category is copied, so toggles in the sheet change the copies and not the objects
        // held by filters; without categories the RecyclerView gets no adapter.
        filters?.categories?.run {
            filtersAdapter.run {
                list = ArrayList(map { it.copy() })

                notifyDataSetChanged()
            }

            requireView().findViewById<RecyclerView>(R.id.rvCategories)?.run {
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = filtersAdapter
            }
        }

        // Sets the starting styles, with Apply unclickable because filtersChanged is still false.
        updateButtons()

        // Reset runs the caller's callback, if one is set, and then dismisses the sheet.
        requireView().findViewById<TextView>(R.id.txtReset).setOnClickListener {
            onResetCallback?.invoke()
            dismiss()
        }
        requireView()
            .findViewById<AppCompatButton>(R.id.btnApplyFilter)
            .setOnClickListener(FilterModalApplyListener(this))
    }
}
