/*
 * Calls the privacy fragment's popBack when the bound view is clicked.
 */
package app.privacy

import android.view.View
import it.galnemex.q8.app.main.other.privacy.PrivacyFragment

internal class PopBackClickListener(val fragment: PrivacyFragment): View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.popBack()
    }
}
