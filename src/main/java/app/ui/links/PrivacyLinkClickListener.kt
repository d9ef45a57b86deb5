/*
 * Opens the fixed privacy-notice URL through the link handler whenever the view is clicked.
 */
package app.ui.links

import android.view.View
import it.galnemex.q8.base.ILinkClicked

class PrivacyLinkClickListener(private val linkHandler: ILinkClicked) : View.OnClickListener {

    override fun onClick(view: View?) {
        linkHandler.goToLink("https://www.fuelbrand.example/informativa-privacy-app")
    }

}
