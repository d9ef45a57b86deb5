/*
 * Menu row whose title, label, icon and arrow are read once from XML attributes in init, after the
 * layout is inflated. Each part is hidden when its attribute is absent, and the icon is hidden for
 * a resource id of 0. Only redDotPresent updates its view when it changes; later assignments to
 * the other properties do not reach the views.
 */
package it.galnemex.q8.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import it.q8.app.clubq8.R
import kotlinx.android.synthetic.main.view_menu_element.view.*

class MenuElement(context: Context, set: AttributeSet?) : ConstraintLayout(context, set, 0) {

    var iconResId = 0

    var title: String? = null


    var label: String? = null

    // The initializer sets the field without calling this setter, which is why init calls
    // updateRedDotVisibility itself.
    var redDotPresent = false
        set(value) {
            field = value
            updateRedDotVisibility()
        }

    var arrowEnabled = false


    init {
        inflate(context, R.layout.view_menu_element, this)
        setUpAttributes(set)
        txtTitle.visibility = if(title == null){
            View.GONE
        } else {
            View.VISIBLE
        }
        txtTitle.text = title
        txtTitleLabel.visibility = if(label == null){
            View.GONE
        } else {
            View.VISIBLE
        }
        txtTitleLabel.text = label
        imgIcon.visibility = if(iconResId == 0) {
            View.GONE
        }
        else {
            View.VISIBLE
        }
        imgIcon.setImageResource(iconResId)

        updateRedDotVisibility()

        imgArrow.visibility = if (arrowEnabled) View.VISIBLE else View.GONE
    }

    private fun setUpAttributes(set: AttributeSet?) {
        context.obtainStyledAttributes(set, R.styleable.MenuElement).apply {
            // Entries are read by position, so these indices must follow the attribute order of
            // R.styleable.MenuElement.
            title = getString(3)
            label = getString(1)
            iconResId = getResourceId(0, 0)
            arrowEnabled = getBoolean(2, false)
        }.recycle()
    }

    private fun updateRedDotVisibility() {
        imgRedDot.visibility = if (redDotPresent) View.VISIBLE else View.GONE
    }


}
