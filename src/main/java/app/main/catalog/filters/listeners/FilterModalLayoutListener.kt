/*
 * On every global layout pass, loads the filter's current points into the range picker's start and
 * end. It then shifts clPointsStatus right in proportion to the current minimum, clamped inside
 * the picker's width.
 */
package app.main.catalog.filters.listeners

import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import it.galnemex.q8.ext.px
import it.galnemex.q8.app.main.catalog.filters.FilterCatalogModal
import it.galnemex.q8.widgets.RubberRangePicker
import kotlinx.android.synthetic.main.modal_filter_catalog.*

class FilterModalLayoutListener(val modal: FilterCatalogModal) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val rangePicker: RubberRangePicker? = modal.rangePicker
        rangePicker?.let { it.currentStartValue = modal.filters?.currentMinPoints ?: 0 }

        val maxPoints = modal.filters?.currentMaxPoints.let { if(it == null) 1 else it }
        // A missing or zero current max becomes 1, so this assignment never sets the picker's end
        // to 0.
        val maxPoints2 = if(maxPoints != 0) maxPoints else 1
        rangePicker?.let { it.currentEndValue  = maxPoints2 }

        val maxPoints3 = modal.filters?.maxPoints ?: 0
        val distance = maxPoints3 - (modal.filters?.minPoints?:0)
        val rangeSize = ( rangePicker?.width ?: 0 )

        // Example: width 300, range 0 to 1000 and current min 500 give 300/1000*500 = 150, plus
        // 16.px; a range of zero or less gives 0.
        val tit_x = if(distance > 0) { (rangeSize.toFloat() / distance.toFloat()) * (modal.filters?.currentMinPoints ?: 0).toFloat() + 16.px } else { 0f }
        val maxX = (rangeSize - 16.px)
        val adjustedX = (if(tit_x > maxX) maxX else tit_x).toFloat()

        val x: ConstraintLayout? = modal.clPointsStatus
        x?.let { view -> view.translationX = adjustedX }
    }
}
