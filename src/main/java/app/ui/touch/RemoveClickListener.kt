/*
 * Runs the onRemove lambda on each click and ignores which view was clicked.
 */
package app.ui.touch

import android.view.View

class RemoveClickListener(private val onRemove: () -> Unit) : View.OnClickListener {

    override fun onClick(view: View?) {
        onRemove()
    }

}
