/*
 * Hosts the main screen: a pager that cannot be swiped, with one page per HomeSection, a tab bar
 * that colours the current tab, and the Pay button. Tab and Pay clicks go through listener classes
 * that call back into navigate and the wallet flow. walletChecked checks GPS and location
 * permission before startPayFlow, which shows the loader and asks the presenter for the active
 * payment code. The permission launcher is registered when the fragment is constructed, and its
 * result is routed through onGeoPermission, which is set just before each launch. Popups, geo
 * modals and Q8Pay navigation are the MainContract.View side of the presenter.
 */
package it.galnemex.q8.app.main

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.handlers.home.CatalogTabClickListener
import app.handlers.home.ForYouTabClickListener
import app.handlers.home.HomeTabClickListener
import app.handlers.home.OtherTabClickListener
import app.handlers.home.WalletClickListener
import com.google.gson.Gson
import it.galnemex.q8.app.main.pay.modals.GeoMissingModal
import it.galnemex.q8.app.popup.PopupDialogFragment
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.ext.hasGps
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.utils.geo.Geolocation
import it.galnemex.q8.widgets.ClickableViewPager
import it.obtaria.galnemex.api.model.other.HomePopup
import it.q8.app.clubq8.R

/**
 * The main screen: the Home, For You, Catalog and Other tabs on one pager, the tab bar and the Pay
 * button. The pages reach it as their parentFragment.
 */
class MainFragment : BaseFragment(), MainContract.View {

    /**
     * Ordinals double as page positions: Home 0, ForYou 1, Catalog 2, Other 3. The tabs list holds
     * its ids in the same order.
     */
    enum class HomeSection { Home, ForYou, Catalog, Other }

    /** A page that scrolls back to its top when its tab is tapped again. */
    interface IMainFragment {
        fun scrollOnTop()
    }

    override fun getLayoutId(): Int = R.layout.fragment_main

    override fun createPresenter(): BaseContract.BasePresenter<*> = MainContract.Presenter()

    override val presenter: MainContract.Presenter get() = super.presenter as MainContract.Presenter

    /**
     * Lazy, so the adapter is built on childFragmentManager only when the view is first set up.
     */
    private val pagesAdapter by lazy { MainPagesAdapter(childFragmentManager) }

    /**
     * Indexed by page position; selectTab relies on this order matching HomeSection.
     */
    private val tabs = listOf(R.id.txtTabHome, R.id.txtTabForYou, R.id.txtTabCatalog, R.id.txtTabOther)

    /**
     * Replaced on every askGeoPermission, so only the latest request's callback receives the
     * result.
     */
    private var onGeoPermission: ((Boolean) -> Unit)? = null
    /**
     * Registered in a field initialiser, during construction, because the activity-result API
     * requires registration before the fragment is created.
     */
    private val geoPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onGeoPermission?.invoke(granted)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ClickableViewPager>(R.id.vpMain).apply {
            adapter = pagesAdapter
            // Keeps all three other pages alive, so switching tabs does not rebuild them.
            offscreenPageLimit = 3
            // Swiping is off, so pages change only through navigate.
            setScrollEnabled(false)
        }
        view.findViewById<View>(R.id.txtTabHome).setOnClickListener(HomeTabClickListener(this))
        view.findViewById<View>(R.id.txtTabForYou).setOnClickListener(ForYouTabClickListener(this))
        view.findViewById<View>(R.id.txtTabCatalog).setOnClickListener(CatalogTabClickListener(this))
        view.findViewById<View>(R.id.txtTabOther).setOnClickListener(OtherTabClickListener(this))
        view.findViewById<View>(R.id.btnPay).setOnClickListener(WalletClickListener(this))
        // Colours the tab of the pager's current item, which is 0 on a fresh pager.
        selectTab(view.findViewById<ClickableViewPager>(R.id.vpMain).currentItem)
        presenter.loadHomePopup()
    }

    /** Shows the section's page; on the page already shown, scrolls it back to the top. */
    fun navigate(section: HomeSection, smoothScroll: Boolean) {
        val pager = requireView().findViewById<ClickableViewPager>(R.id.vpMain)
        // For example, tapping Catalog while page 2 is shown calls scrollOnTop on the Catalog
        // page, but only if that page is registered and implements IMainFragment; otherwise
        // nothing happens.
        if (pager.currentItem == section.ordinal) {
            (pagesAdapter.getRegisteredFragment(section.ordinal) as? IMainFragment)?.scrollOnTop()
        } else {
            pager.setCurrentItem(section.ordinal, smoothScroll)
            selectTab(section.ordinal)
        }
    }

    private fun selectTab(position: Int) {
        // The selected index is coloured gold and every other tab white.
        tabs.forEachIndexed { index, id ->
            requireView().findViewById<TextView>(id).setTextColor(
                ContextCompat.getColor(requireContext(), if (index == position) R.color.gold else R.color.white)
            )
        }
    }

    /** The wallet may be used: Pay needs the device's position, then starts. */
    override fun walletChecked() {
        val geolocation = Geolocation(requireContext())
        // Checks run in order. With GPS off, the presenter opens the missing-GPS modal with a
        // callback that navigates to the wallet. Without permission, the permission is requested
        // and OpenPayAction runs if it is granted. Otherwise Pay starts.
        when {
            !hasGps() -> presenter.openGeoMissingModal(GeoMissingModal.MissingGeoType.MissingGps, GeoMissingModal.MissingGeoFeature.Pay, true) {
                findNavController().navigateSafe(MainFragmentDirections.actionMainToWallet(true))
            }
            !geolocation.checkPermission() -> askGeoPermission(GeoMissingModal.MissingGeoFeature.Pay, MainContract.Presenter.OpenPayAction(presenter))
            else -> startPayFlow()
        }
    }

    override fun askGeoPermission(geoMissingFeature: GeoMissingModal.MissingGeoFeature, callback: () -> Unit) {
        // A denial is reported to the presenter together with the feature that needed the
        // position.
        onGeoPermission = { granted -> if (granted) callback() else presenter.geoPermissionDenied(geoMissingFeature) }
        geoPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    override fun showPopup(popup: HomePopup) {
        // The popup travels as JSON under ARGS_POPUP, so the dialog must read it back from that
        // key.
        PopupDialogFragment().apply { arguments = bundleOf("ARGS_POPUP" to Gson().toJson(popup)) }
            .show(childFragmentManager, "PopupDialogFragment")
    }

    override fun goToDeviceLocationSettings() {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /** An active payment code is cancelled first, then Q8Pay opens. */
    override fun startPayFlow() {
        showLoader(true)
        presenter.loadActivePaymentCode()
    }

    override fun goToQ8Pay() {
        // Navigation waits until the presenter supplies the token.
        presenter.loadBTToken { token -> findNavController().navigateSafe(MainFragmentDirections.actionMainToGasStation(token)) }
    }

    override fun openGeoMissingModal(type: GeoMissingModal.MissingGeoType, feature: GeoMissingModal.MissingGeoFeature, manageWallet: Boolean, walletCallback: (() -> Unit)?) {
        val isGps = type == GeoMissingModal.MissingGeoType.MissingGps
        // The modal's callback picks the target from its gps flag: device location settings when
        // true, the app's settings otherwise. The wallet callback is passed only when manageWallet
        // is set.
        GeoMissingModal(feature, { _, gps -> if (gps) goToDeviceLocationSettings() else goToAppSettings() }, if (manageWallet) walletCallback else null, isGps)
            .show(childFragmentManager, "GeoMissingModal")
    }
}
