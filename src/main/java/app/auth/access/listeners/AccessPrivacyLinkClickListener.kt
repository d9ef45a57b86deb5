package app.auth.access.listeners

import android.view.View
import it.galnemex.q8.app.auth.access.AccessFragment
import it.galnemex.q8.app.auth.access.AccessPrivacyOpener

class AccessPrivacyLinkClickListener(val fragment: AccessFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Runs AccessPrivacyOpener only when the fragment's debouncer allows it.
        fragment.debouncer.runIfAllowed(AccessPrivacyOpener(fragment))
    }
}
