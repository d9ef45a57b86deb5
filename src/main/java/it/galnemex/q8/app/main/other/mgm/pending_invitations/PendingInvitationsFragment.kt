/*
 * Hosts the pending-invitations screen. On view creation it attaches the adapter, shows the loader
 * and subscribes to the MGM invitation list call through response and error consumers built on the
 * presenter. loadPendingInvitations, the contract's view method, switches on the UI thread between
 * the list and the empty-state layout and hands non-empty lists to the shared adapter.
 */
package it.galnemex.q8.app.main.other.mgm.pending_invitations

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.other.MgmInvito
import it.q8.app.clubq8.R
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import app.main.other.mgm.pending_invitations.callbacks.PendingInvitationsErrorConsumer
import app.main.other.mgm.pending_invitations.callbacks.PendingInvitationsResponseConsumer

class PendingInvitationsFragment()
    : BaseFragment(), PendingInvitationsContract.View {

    /**
     * The adapter is created on first use with an empty list, so the RecyclerView and every later
     * load share this one instance.
     */
    private val adapterLazy = lazy { PendingInvitationsAdapter(
        invitations = mutableListOf(),
        clickListener = object : PendingInvitationsAdapter.InvitationClickListener {
        })
    }
    val adapter get() = adapterLazy.value

    override fun getLayoutId(): Int {
        return R.layout.fragment_pending_invitations
    }

    override fun createPresenter(): BaseContract.BasePresenter<*> {
        return PendingInvitationsContract.Presenter()
    }

    override fun loadPendingInvitations(invitations: List<MgmInvito>, scrollToTop: Boolean) {
        // The views are looked up before posting to the UI thread; if the fragment has no view
        // they are null, and the safe calls turn the update into a no-op.
        val rvInvitations = this.view?.findViewById<RecyclerView>(R.id.rvInvitations)
        val layoutEmptyList = this.view?.findViewById<LinearLayout>(R.id.layoutEmptyList)

        requireActivity().runOnUiThread {
            // An empty result shows the empty layout and leaves the adapter's previous data in
            // place.
            if (invitations.isEmpty()) {
                rvInvitations?.visibility = View.GONE
                layoutEmptyList?.visibility = View.VISIBLE
            } else {
                rvInvitations?.visibility = View.VISIBLE
                layoutEmptyList?.visibility = View.GONE
                adapter.apply {
                    this.invitations = invitations
                    notifyDataSetChanged()
                }
                // The scroll to the first row happens only after the new data has been handed to
                // the adapter.
                if (scrollToTop) {
                    this.view?.findViewById<RecyclerView>(R.id.rvInvitations)?.smoothScrollToPosition(0)
                }
            }
        }
    }

    // BaseFragment callbacks

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.rvInvitations).apply {
            adapter = this@PendingInvitationsFragment.adapter
        }

        // This cast relies on createPresenter returning the contract's Presenter.
        val invitationsPresenter = presenter as PendingInvitationsContract.Presenter
        invitationsPresenter.view?.showLoader(isLoading = true)

        // The request starts on every onViewCreated, so recreating the view loads the list again;
        // success and failure each go to a consumer holding the presenter.
        StarQ8Sdk.API().listaInvitiMgm().subscribe(
            PendingInvitationsResponseConsumer(invitationsPresenter),
            PendingInvitationsErrorConsumer(invitationsPresenter))

    }

}
