package app.handlers.mgm

import android.Manifest
import androidx.activity.result.ActivityResultCallback
import it.galnemex.q8.app.main.other.mgm.MgmDashboardFragment
import it.galnemex.q8.app.main.other.mgm.pending_invitations.PendingInvitationsFragment

/** Once the contacts may be read, the pending invitations are bound again to show the contacts' names. */
class MgmActivityResultCallback(private val fragment: MgmDashboardFragment) : ActivityResultCallback<Map<String, Boolean>> {

    override fun onActivityResult(result: Map<String, Boolean>) {
        if (result[Manifest.permission.READ_CONTACTS] == true) {
            fragment.childFragmentManager.fragments.filterIsInstance<PendingInvitationsFragment>().forEach { it.adapter.notifyDataSetChanged() }
        }
    }
}
