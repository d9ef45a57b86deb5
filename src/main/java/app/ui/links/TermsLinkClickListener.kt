/*
 * Opens the fixed general-conditions URL through the link handler whenever the view is clicked.
 */
package app.ui.links

import android.view.View
import it.galnemex.q8.base.ILinkClicked

class TermsLinkClickListener(private val linkHandler: ILinkClicked) : View.OnClickListener {

    override fun onClick(view: View?) {
        linkHandler.goToLink("https://www.fuelbrand.example/condizioni-generali-app")
    }

}
