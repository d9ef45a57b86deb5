/*
 * Lists promotions in the For You section and turns taps on them into navigation, code entry, code
 * copying or activation. The fragment creates its presenter and asks it for promos when the view
 * is created. The presenter sends them back through updatePromoList, which swaps the adapter's
 * list and toggles the empty state. The adapter is built once from two lambdas: one handles a
 * plain tap on a promo's link, the other handles the insert-code, copy-code and activate actions.
 * Swipe-to-refresh, the filter tab and a "refreshPromo" flag on the back stack entry all route
 * back to the presenter to reload.
 */
package it.galnemex.q8.app.main.foryou.list

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController

import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.galnemex.q8.NavGraphXmlDirections
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.MainFragment
import it.galnemex.q8.app.main.MainFragmentDirections
import it.galnemex.q8.app.main.foryou.ForYouFragment
import it.galnemex.q8.app.main.foryou.modals.InsertPromoCodeModal
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.models.Promo
import it.galnemex.q8.data.storage.Preferences
import it.galnemex.q8.ext.navigateSafe
import app.promo.list.callbacks.OrderFilterClickListener
import app.promo.list.callbacks.PromoErrorConsumer
import app.promo.list.callbacks.PromoNewConsumer
import app.promo.list.callbacks.PromoRefreshListener
import it.q8.app.clubq8.R

import kotlinx.android.synthetic.main.fragment_promo_list.*

class PromoListFragment : BaseFragment(),
    PromoListContract.View,
    MainFragment.IMainFragment {

    // Built lazily and held by the fragment rather than the view, so the same adapter instance and
    // its list survive view recreation; it starts empty and is filled by updatePromoList.
    private val adapter: Lazy<PromoListAdapter> = lazy {
        PromoListAdapter(
            ArrayList(),
            {
                // Navigation runs from the parent ForYouFragment's controller; when this fragment
                // is not hosted there, a tap does nothing, not even the analytics event.
                val fragment = parentFragment as? ForYouFragment
                fragment?.let { fragment ->
                    // Log event: promo uri open
                    val analytics = StarQ8SdkAnalytics.Analytics()
                    // A null uri is logged as an empty string.
                    val params = mapOf("Uri" to (it.uri ?: ""))
                    analytics.logEvent(EventType.ACTION, "Per Te", params)

                    val uri = it.uri
                    // A null or blank uri opens the in-app detail for this promo with the
                    // "offerte" argument instead of following a link.
                    if(uri.isNullOrBlank()) {

                        val action = MainFragmentDirections.actionMainToForYouDetail(
                            it,
                            "offerte"
                        )
                        NavHostFragment.findNavController(fragment)
                            .navigateSafe(action)
                    }
                    else {
                        val parse = Uri.parse(uri)
                        // Only the clubq8 scheme with host shoprewards is handled in-app; any
                        // other clubq8 host does nothing, and every other scheme is opened in the
                        // web view.
                        when(parse.scheme) {
                            "clubq8" -> {
                                when(parse.host) {
                                    "shoprewards" -> {
                                        // With no stored user nothing happens; otherwise the card
                                        // number and premium flag go into the rewards shop URL,
                                        // with premium sent as 1 or 0 and a null premium counting
                                        // as 0.
                                        Preferences.user?.let { user ->
                                            val isPremium = user.premium ?: false
                                            val isPremiumInt = if(isPremium) 1 else 0

                                            "https://www.rewards.example/shop-reward-mobile?cardnumber=${user.numeroCarta}&premium=$isPremiumInt"
                                                .let {
                                                    val action = NavGraphXmlDirections.actionGlobalWebView(
                                                        url = it
                                                    )

                                                    NavHostFragment.findNavController(fragment)
                                                        .navigateSafe(action)
                                                }
                                        }
                                    }
                                }
                            }
                            else -> {
                                // Any exception raised while building the action or navigating is
                                // printed and swallowed, so a bad link leaves the list on screen.
                                try {
                                    val action = NavGraphXmlDirections.actionGlobalWebView(
                                        url = uri
                                    )

                                    NavHostFragment.findNavController(fragment)
                                        .navigateSafe(action)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }

            },
            { promo, openInsertCode, copyCode ->
                if(openInsertCode) {
                    // Without an id no modal is shown; the id reaches the modal under the
                    // "PROMO_ID" key.
                    promo._id?.let {
                        val modal = InsertPromoCodeModal()
                        modal.arguments = bundleOf(
                            "PROMO_ID" to it
                        )

                        // Once the modal reports a new promo, the list is reloaded through
                        // newPromo(true).
                        modal.promoCallback = {
                            (presenter as PromoListContract.Presenter).newPromo(true)
                        }

                        modal.show(childFragmentManager, "InsertPromoCodeModal")
                    }
                }
                // Copio il codice promo e apro il link
                else if(copyCode) {
                    // Without a cta1Uri nothing happens; a null or blank promo code skips the
                    // copy, but the link still opens in the web view.
                    promo.cta1Uri?.let { uri ->
                        promo.promoCode?.let { code ->
                            if(code.isNotBlank()) {
                                val clipboard: ClipboardManager = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val clip = ClipData.newPlainText("text", code)
                                clipboard.setPrimaryClip(clip)
                                (activity as? MainActivity)?.showGreenToast("Codice copiato negli appunti")
                            }
                        }

                        val action = NavGraphXmlDirections.actionGlobalWebView(
                            url = uri
                        )

                        findNavController()
                            .navigateSafe(action)
                    }
                }
                else {
                    (presenter as PromoListContract.Presenter).let { presenter ->
                        if (promo.usable || promo.used) {
                            // A usable or already used promo is activated through the SDK; the
                            // loader is shown first, and the two consumers hand the success or the
                            // error back to the presenter.
                            promo._id?.let {
                                presenter.view?.showLoader(true)
                                StarQ8Sdk.API().activatePromo(it)
                                    .subscribe(
                                        PromoNewConsumer(presenter),
                                        PromoErrorConsumer(presenter)
                                    )
                            }
                        } else if (promo.targets?.contains(Promo.Target.GalneMex.value) ?: false && presenter.user?.loyalty == false) {
                            presenter.view?.showPromoTargetError(false)
                        } else if (promo.targets?.contains(Promo.Target.Privilege.value) ?: false && presenter.user?.premium == false) {
                            presenter.view?.showPromoTargetError(true)
                        } else {
                            presenter.view?.showGenericError()
                        }
                    }
                }
            }
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_promo_list

    override fun createPresenter(): BaseContract.BasePresenter<*>
            = PromoListContract.Presenter()


    // The adapter outlives the view, so it is detached from the old RecyclerView before the view
    // is destroyed; onViewCreated attaches the same instance to the new one.
    override fun onDestroyView() {
        rvPromoList?.adapter = null
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rvPromoList.adapter = adapter.value
        swipeToRefresh.setOnRefreshListener(
            PromoRefreshListener(this)
        )

        clFiltersTab.setOnClickListener(OrderFilterClickListener(this))

        // Another screen can ask for a reload by setting "refreshPromo" on this entry's saved
        // state; any value triggers newPromo(true), and the key is then removed so the same stored
        // value is not delivered again when the view is recreated.
        NavHostFragment
            .findNavController(this)
            .currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<Boolean>("refreshPromo")
            ?.observe(viewLifecycleOwner) {
                (presenter as PromoListContract.Presenter).newPromo(true)

                findNavController()
                    .currentBackStackEntry
                    ?.savedStateHandle
                    ?.remove<Boolean>("refreshPromo")
            }

        (presenter as PromoListContract.Presenter).newPromo()
    }

    override fun scrollOnTop() {
        // Scrolls back to DEFAULT_POSITION, the first item; the safe call makes this a no-op once
        // the view is gone.
        rvPromoList?.smoothScrollToPosition(
            DEFAULT_POSITION
        )
    }

    override fun showLoader(shouldShow: Boolean) {
        super.showLoader(shouldShow)
        // Hiding the loader also stops the swipe-to-refresh spinner, so a pull-triggered reload
        // ends with both indicators cleared.
        if(!shouldShow) {
            swipeToRefresh.isRefreshing = false
        }
    }

    // True selects the Privilege message and false the ClubQ8 one, matching the two target checks
    // in the adapter callback.
    override fun showPromoTargetError(privilege: Boolean) {
        if(privilege) {
            showErrorToast(
                getString(R.string.promo_activation_error_target_privilege)
            )
        }
        else {
            showErrorToast(
                getString(R.string.promo_activation_error_target_clubQ8)
            )
        }
    }

    override fun updatePromoList(
        promos: List<Promo>,
        resetAdapter: Boolean
    ) {
        // Both branches replace the adapter's list with a mutable copy and redraw it in full; an
        // empty list hides the filter tab and shows the empty catalog group.
        if(promos.isEmpty()) {
            // nascondo
            clFiltersTab.visibility = View.GONE
            groupEmptyCatalog.visibility = View.VISIBLE

            adapter.value.apply {
                this.promos = promos.toMutableList()
                notifyDataSetChanged()
            }

        }
        else {
            groupEmptyCatalog.visibility = View.GONE
            clFiltersTab.visibility = View.VISIBLE

            adapter.value.apply {
                this.promos = promos.toMutableList()
                notifyDataSetChanged()
            }

            // Only a non-empty result with resetAdapter set scrolls back to the top.
            if(resetAdapter) {
                scrollOnTop()
            }
        }
    }

    companion object {
        val DEFAULT_POSITION = 0
    }


}
