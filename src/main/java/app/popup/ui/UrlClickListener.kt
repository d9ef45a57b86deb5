/*
 * Opens the popup's URL: on click it saves and dismisses the popup, then navigates to the global
 * web-view destination with that URL.
 */
package app.popup.ui

import android.view.View

import androidx.navigation.fragment.NavHostFragment

import it.galnemex.q8.NavGraphXmlDirections
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.popup.PopupDialogFragment

class UrlClickListener(private val popup: PopupDialogFragment, private val url: String) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        try {
            // A null popup or a blank URL such as "  " makes the click do nothing.
            if (popup.popup != null && url.isNotBlank()) {
                // It dismisses before navigating. Any exception is only printed and does not leave
                // onClick.
                popup.savePopupIdAndDismiss()
                NavHostFragment.findNavController(popup).navigateSafe(
                    NavGraphXmlDirections.actionGlobalWebView(url, false, null, null)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
