package app.handlers.main.other.mgm.callbacks

import android.content.Intent
import android.view.View
import it.galnemex.q8.app.main.other.mgm.MgmDashboardFragment

/** Shares the invite text with its link through the apps the user picks. */
class MgmShareClickListener(private val fragment: MgmDashboardFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, fragment.buildShareText())
        fragment.startActivity(Intent.createChooser(share, null))
    }
}
