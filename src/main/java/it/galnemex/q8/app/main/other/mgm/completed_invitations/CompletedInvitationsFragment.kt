/*
 * Shows the user's completed invitations. Once its view exists, it attaches the adapter, shows a
 * loader and requests the promotion list from the SDK. The result goes back through the
 * presenter's view reference to loadCompletedInvitations, which switches between the list and an
 * empty-state layout. Tapping a row's button opens a fuel-ticket or loyalty-points dialog, chosen
 * by the promotion's reward type, with the promotion's details passed as arguments.
 */
package it.galnemex.q8.app.main.other.mgm.completed_invitations

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.other.MgmPromozione
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.rewardType
import it.galnemex.q8.app.main.other.mgm.FuelTicketRewardModal
import it.galnemex.q8.app.main.other.mgm.LoyaltyPointsRewardModal
import it.galnemex.q8.app.main.other.mgm.MgmRewardType
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment

class CompletedInvitationsFragment: BaseFragment(), CompletedInvitationsContract.View {
    override fun createPresenter(): BaseContract.BasePresenter<*>  = CompletedInvitationsContract.Presenter()
    override fun getLayoutId(): Int = R.layout.fragment_completed_invitations

    /**
     * Built on first use with an empty list. The listener shows its dialogs on
     * childFragmentManager, so each dialog belongs to this fragment.
     */
    private val adapterLazy = lazy {
        CompletedInvitationsAdapter(ArrayList(), object : CompletedInvitationsAdapter.MgmPromoClickListener {
            override fun showCode(mgmPromo: MgmPromozione) {
                // Display the appropriate dialog based on the promo's reward type
                if (mgmPromo.rewardType() == MgmRewardType.TICKET_FUEL) {
                    FuelTicketRewardModal()
                        .apply {
                            // The expiry is passed as its time value, or as null when the
                            // promotion has none.
                            arguments = bundleOf(
                                "AMOUNT_KEY" to mgmPromo.nImportoCodice,
                                "MIN_AMOUNT_KEY" to mgmPromo.nImportoMinimo,
                                "CODE_KEY" to mgmPromo.codPromozione,
                                "TIME" to mgmPromo.dataScadenzaCodice?.time
                            )
                        }
                        .show(childFragmentManager, "FuelTicketRewardModal")
                }
                else {
                    LoyaltyPointsRewardModal()
                        .apply {
                            // The loyalty dialog only gets the points and the win date.
                            arguments = bundleOf(
                                "AMOUNT_KEY" to mgmPromo.nPunti,
                                "WIN_DATE" to mgmPromo.dVincita
                            )
                        }
                        .show(childFragmentManager, "LoyaltyPointsRewardModal")
                }
            }
        })
    }

    val adapter: CompletedInvitationsAdapter get() = adapterLazy.value

    override fun loadCompletedInvitations(completedInvitations: List<MgmPromozione>, resetAdapter: Boolean) {
        // The adapter is left untouched here, so rows from an earlier list stay in it, only
        // hidden.
        if (completedInvitations.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rvInvitations).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.layoutEmptyList).visibility = View.VISIBLE
        }
        else {
            requireView().findViewById<RecyclerView>(R.id.rvInvitations).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layoutEmptyList).visibility = View.GONE

            // The whole list is replaced and every row is redrawn.
            adapter.apply {
                promotions = completedInvitations
                notifyDataSetChanged()
            }
            // resetAdapter defaults to false, and the load in onViewCreated does not pass it, so
            // that load never scrolls.
            if (resetAdapter) {
                requireView().findViewById<RecyclerView>(R.id.rvInvitations)?.smoothScrollToPosition(0)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rvInvitations).adapter = adapter
        // This cast holds because createPresenter returns this Presenter type.
        val localPresenter = presenter as CompletedInvitationsContract.Presenter
        // The loader is hidden in both the success and the error callback. Each call goes through
        // view?., so nothing happens once the view reference is null.
        localPresenter.view?.showLoader(true)
        StarQ8Sdk.API()
            .listaPromozioniMgm()
            .subscribe({ promotions ->
                localPresenter.view?.showLoader(false)
                // A null list becomes empty, which shows the empty-state layout.
                localPresenter.view?.loadCompletedInvitations(promotions.list.orEmpty())
            }, {
                // On error only the loader is hidden. No message is shown, and the list keeps its
                // previous state.
                localPresenter.view?.showLoader(false)
            })
    }

}
