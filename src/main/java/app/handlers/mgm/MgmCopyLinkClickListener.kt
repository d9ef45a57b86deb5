/*
 * Copy button of the invite dashboard: the code text is read from the screen and put on the system
 * clipboard.
 */
package app.handlers.mgm

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import it.galnemex.q8.app.main.other.mgm.MgmDashboardFragment
import it.q8.app.clubq8.R

/** Copies the invite code shown on the dashboard. */
class MgmCopyLinkClickListener(private val fragment: MgmDashboardFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Reads whatever the userCode view shows at tap time, not a stored value.
        val code = fragment.requireView().findViewById<TextView>(R.id.userCode).text
        val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("mgm", code))
    }
}
