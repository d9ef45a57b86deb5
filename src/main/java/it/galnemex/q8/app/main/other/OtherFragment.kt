/*
 * Backs the other menu screen: onViewCreated attaches a listener object to each menu element and
 * passes it this fragment, while the fragment implements OtherContract.View so the presenter can
 * open modals and navigation through it. The presenter is created by createPresenter and read back
 * through a cast. An OTP modal is kept in otpModal, so at most one is shown until it is dismissed.
 * A saved-state flag set by the account removal flow triggers a logout, and analytics state events
 * are logged on resume and before the convert modal opens.
 */
package it.galnemex.q8.app.main.other

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import app.main.other.listeners.AccountClickListener
import app.main.other.listeners.BlockCardClickListener
import app.main.other.listeners.ContactAssistanceClickListener
import app.main.other.listeners.ConvertPointsClickListener
import app.main.other.listeners.MgmClickListener
import app.main.other.listeners.OrdersNavClickListener
import app.main.other.listeners.PointsCollectionLinkClickListener
import app.main.other.listeners.PointsMovementsClickListener
import app.main.other.listeners.OtpCheckClickListener
import app.main.other.listeners.PrivacyClickListener
import app.main.other.listeners.PayMovementsClickListener
import app.main.other.listeners.ResidualCodesClickListener
import app.main.other.listeners.ShopRewardsClickListener
import app.main.other.listeners.StoreLocatorClickListener
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.MainContract
import it.galnemex.q8.app.main.MainFragment
import it.galnemex.q8.app.main.other.convert.ConvertModal
import it.galnemex.q8.app.main.pay.modals.GeoMissingModal
import it.galnemex.q8.app.main.pay.modals.OtpModal
import it.galnemex.q8.app.main.pay.modals.OtpModalType
import it.galnemex.q8.app.main.pay.modals.PortfolioModal
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.data.storage.Preferences
import it.galnemex.q8.utils.geo.Geolocation
import it.galnemex.q8.widgets.MenuElement
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.ext.setOnDebouncedClickListener

class OtherFragment : BaseFragment(), OtherContract.View, MainFragment.IMainFragment {

    companion object {
        const val defaultCode = 0
    }

    override fun getLayoutId(): Int = R.layout.fragment_other

    override fun createPresenter(): BaseContract.BasePresenter<*> = OtherContract.Presenter()

    /**
     * This works only because createPresenter returns an OtherContract.Presenter, and the cast
     * throws ClassCastException if the two stop matching.
     */
    override val presenter: OtherContract.Presenter get() = super.presenter as OtherContract.Presenter

    /**
     * Held as a Lazy, so callers read geolocation.value. The block runs on first read and caches
     * its result, which stays null if the fragment had no context at that moment.
     */
    val geolocation = lazy { context?.let { Geolocation(it) } }

    /**
     * Prefixes the section to build the state name, for example "converti-punti-stella-in-credito"
     * becomes "clubq8:converti-punti-stella-in-credito". The Preferences common parameters are
     * merged after the two level entries, so with plus any shared key takes the Preferences value.
     */
    fun logStateEvent(section: String) {
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.STATE,
            state = "clubq8:$section",
            contextData = mapOf("livello1" to "other", "livello2" to section).plus(Preferences.getAdobeCommonParams())
        )
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only the first display, so coming back from another screen
        // records the page again.
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.STATE, "clubq8_app_pagine", mapOf("menu_altro" to "ok"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Logs out once the account removal flow reports back through the saved state
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("removeAccountSuccess")?.observe(viewLifecycleOwner, Observer<Boolean> { result ->
            findNavController().currentBackStackEntry?.savedStateHandle?.remove<Boolean>("removeAccountSuccess")
            presenter.logOut()
        })

        val ivAssistance = view.findViewById<AppCompatImageView>(R.id.ivAssistance)
        ivAssistance.setOnDebouncedClickListener {
            findNavController().navigateSafe(ActionOnlyNavDirections(R.id.action_global_assistance))
        }

        view.findViewById<MenuElement>(R.id.meAccount).setOnClickListener(AccountClickListener(this))

        view.findViewById<MenuElement>(R.id.meMovements).setOnClickListener(PayMovementsClickListener(this))

        view.findViewById<MenuElement>(R.id.mePortfolio).setOnClickListener(OtpCheckClickListener(this))
        view.findViewById<MenuElement>(R.id.meOrders).setOnClickListener(OrdersNavClickListener(this))
        view.findViewById<MenuElement>(R.id.meShop).setOnClickListener(ShopRewardsClickListener(this))
        view.findViewById<MenuElement>(R.id.meStore).setOnClickListener(StoreLocatorClickListener(this))
        view.findViewById<MenuElement>(R.id.mePrivacy).setOnClickListener(PrivacyClickListener(this))
        view.findViewById<MenuElement>(R.id.meMgm).setOnClickListener(MgmClickListener(this))

        view.findViewById<MenuElement>(R.id.meTransaction).setOnClickListener(PointsMovementsClickListener(this))
        view.findViewById<MenuElement>(R.id.meHowTo).setOnClickListener(PointsCollectionLinkClickListener(this))
        view.findViewById<MenuElement>(R.id.meConvert).setOnClickListener(ConvertPointsClickListener(this))
        view.findViewById<MenuElement>(R.id.meBlockCard).setOnClickListener(BlockCardClickListener(this))
        // The safe call allows a layout without meResidualCodes. Inside apply, this is the
        // MenuElement, so the fragment is named with this@OtherFragment and passed to the
        // constructor reference.
        view.findViewById<MenuElement>(R.id.meResidualCodes)?.apply {
            setOnClickListener(::ResidualCodesClickListener.invoke(this@OtherFragment))
        }

        view.findViewById<MenuElement>(R.id.meContactUs).setOnClickListener(ContactAssistanceClickListener(this))

        view.findViewById<TextView>(R.id.txtOtherVersion)?.apply {
            text = getString(R.string.app_version_label, "1.36.7")
        }
    }

    override fun scrollOnTop() {
        // The view is null before it is created or after it is destroyed, and then nothing
        // scrolls.
        view?.findViewById<ScrollView>(R.id.scrollView)?.smoothScrollTo(0, 0)
    }

    override fun showPortfolioModal(clientToken: String) {
        val fragment = PortfolioModal()
        val bundle = Bundle()
        // The token is passed in the arguments bundle under the key "clientToken".
        bundle.putString("clientToken", clientToken)
        fragment.arguments = bundle
        fragment.show(this, childFragmentManager, "PortfolioModal")
    }

    override fun openStoreLocator() {
        findNavController().navigateSafe(ActionOnlyNavDirections(R.id.action_main_to_storeLocator))
    }

    /**
     * Does nothing unless the parent fragment is a MainFragment with a non-null presenter. The
     * request always names the StoreLocator feature and passes openStoreLocator as the lambda to
     * run.
     */
    override fun openGeoMissingModal(type: GeoMissingModal.MissingGeoType, isGps: Boolean) {
        (parentFragment as? MainFragment)?.let { fragment ->
            (fragment.presenter as MainContract.Presenter?)?.let { presenter ->
                presenter.openGeoMissingModal(type, GeoMissingModal.MissingGeoFeature.StoreLocator, isGps) {
                    openStoreLocator()
                }
            }
        }
    }

    override fun openConvertPointModal(token: String) {
        logStateEvent("converti-punti-stella-in-credito")
        val modal = ConvertModal()
        modal.onDismiss = null
        modal.arguments = bundleOf("TOKEN" to token)
        modal.show(childFragmentManager, "ConvertModal")
        // Assigned after show has been called, so the modal sees it only if it reads onSuccess
        // later. The value passed in is displayed through showErrorToast.
        modal.onSuccess = { showErrorToast(it) }
    }

    override fun dismissOtpModal() {
        otpModal?.dismiss()
        // Clearing the reference lets the next openOtpModal call build a fresh modal.
        otpModal = null
    }

    override fun openOtpModal(otpModalType: OtpModalType, next: () -> Unit) {
        // The null check keeps at most one OTP modal, so a call made while one is open is ignored,
        // along with its next callback.
        if (otpModal == null) {
            otpModal = OtpModal(otpModalType).also { modal ->
                modal.onCompleteCallback = { presenter.sendOtp() }
                modal.otpCallback = { presenter.checkOtp(it, next) }
                // Dismissing the modal clears the reference so the modal can be opened again.
                modal.dismissCallback = { otpModal = null }
            }
            otpModal?.show(childFragmentManager, "OtpModal")
        }
    }
}
