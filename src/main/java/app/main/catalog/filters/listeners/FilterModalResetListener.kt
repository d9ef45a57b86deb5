package app.main.catalog.filters.listeners

import android.view.View
import it.galnemex.q8.app.main.catalog.filters.FilterCatalogModal
import kotlinx.android.synthetic.main.modal_filter_catalog.*

class FilterModalResetListener(val modal: FilterCatalogModal) : View.OnClickListener {

    override fun onClick(v: View?) {

        //reset range picker to default values
        modal.rangePicker.currentStartValue = modal.rangePicker.min
        // Only the range is reset. Category selections are left as they are before onResetCallback
        // runs.
        modal.rangePicker.currentEndValue = modal.rangePicker.max

        //dismiss the modal
        modal.dismiss()

        //call the on_reset callback
        modal.onResetCallback?.invoke()
    }
}
