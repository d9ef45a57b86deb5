package app.auth.access.listeners

import android.view.View
import it.galnemex.q8.app.auth.access.AccessFragment
import it.galnemex.q8.app.auth.access.AccessTermsOpener

class AccessTermsLinkClickListener(val fragment: AccessFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Runs AccessTermsOpener only when the fragment's debouncer allows it.
        fragment.debouncer.runIfAllowed(AccessTermsOpener(fragment))
    }
}
