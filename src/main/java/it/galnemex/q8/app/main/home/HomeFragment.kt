/*
 * Builds the home screen as one vertical stack inside llRowView: a loyalty header, a nearest-store
 * locator card, partner cards and a promo list, each inflated here and bound from profile,
 * location and presenter data. The presenter loads the home data and calls back through the
 * HomeContract.View methods such as setPromo, showPartners, updateProfileData and updatePoints.
 * Profile updates reach the header through a PublishSubject that bindHomeHeader subscribes to.
 * Results from other destinations arrive through the navigation saved-state handle and either open
 * result modals or reload the home. onViewCreated must run first, because every binder and
 * callback looks up views in the hierarchy it assembles.
 */
package it.galnemex.q8.app.main.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.math.MathUtils
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.handlers.home.spans.RechargeParamsConsumer

import com.binaryfork.spanny.Spanny
import com.google.android.gms.maps.model.LatLng

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.q8.app.clubq8.R
import it.galnemex.q8.NavGraphXmlDirections
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.MainFragment
import it.galnemex.q8.app.main.MainFragmentDirections
import it.galnemex.q8.app.main.foryou.list.PromoListAdapter
import it.galnemex.q8.app.main.foryou.modals.InsertPromoCodeModal
import it.galnemex.q8.app.main.home.partners.PartnersManager
import it.galnemex.q8.app.main.other.modals.BackgroundGeoPermissionModal
import it.galnemex.q8.app.main.pay.modals.GeoMissingModal
import it.galnemex.q8.app.main.pay.modals.RechargeResultModal
import it.galnemex.q8.app.main.pay.modals.wallet.RechargeWalletModal
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.models.Promo
import it.galnemex.q8.data.storage.Preferences
import it.galnemex.q8.ext.PartnerInfo
import it.galnemex.q8.ext.bindHomeLocator
import it.galnemex.q8.ext.getPartner
import it.galnemex.q8.ext.getPartnerInfo
import it.galnemex.q8.ext.hasGps
import it.galnemex.q8.ext.isVisible
import it.galnemex.q8.ext.loadImage
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.ext.show
import it.galnemex.q8.ext.toFormattedNumberString
import it.galnemex.q8.utils.geo.Geolocation
import it.galnemex.q8.utils.geo.PoisMonitorService

class HomeFragment : BaseFragment(), HomeContract.View, MainFragment.IMainFragment, BackgroundGeoPermissionModal.BgGeoPermissionInterface {

    /**
     * Position of each block inside llRowView. Only PARTNERS.index is read here, as the insertion
     * point for partner cards right after the header at 0 and the locator at 1.
     */
    enum class HomeComponent(val index: Int) {
        HEADER(0), STORE_LOCATOR(1), PARTNERS(2), PROMO_LIST(3)
    }

    /**
     * State of the locator card. PERMISSION and SETTINGS send a tap to the missing-geo modal,
     * LOADING is shown while the position and nearest store are fetched, and Q8, Q8EASY or NONE
     * reflect the store that was found.
     */
    enum class HomeLocatorType {
        PERMISSION, SETTINGS, Q8, Q8EASY, NONE, LOADING
    }

    companion object {
        const val homeIndex = 0
    }

    /**
     * The header's subscription to clientResponseSubject. It is replaced on each bindHomeHeader
     * call and released in onDestroyView.
     */
    private var disposable: Disposable? = null

    var lastState = 0
    var isLocatorReady = false
    var isPromoLoaded = false
    /**
     * Last position read by the locator, kept so the distance to the store can be computed when
     * the presenter answers.
     */
    private var lastLatLng: LatLng? = null

    override fun createPresenter(): BaseContract.BasePresenter<*> {
        return HomeContract.Presenter()
    }

    override val presenter: HomeContract.Presenter get() = super.presenter as HomeContract.Presenter

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }


    override var statusBarColor = BaseFragment.StatusBarColor.LIGHT

    val constraintSet = ConstraintSet()

    /**
     * Created on first use and kept across view recreations. Taps go to onPromoClicked, and the
     * card actions (delete, copy or activate) go to onPromoAction.
     */
    private val promoAdapter by lazy {
        PromoListAdapter(ArrayList(), this::onPromoClicked) { promo, deleted, copied ->
            onPromoAction(promo, deleted, copied)
        }
    }

    override fun onDestroyView() {
        // Stops the header subscription so that later profile emissions no longer bind views that
        // have just been destroyed.
        disposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Null when the fragment has no context at first access, and it stays null because the lazy
     * value is cached. Callers then treat location permission as not granted.
     */
    private val geolocation by lazy { context?.let { Geolocation(it) } }

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        // Reapplies the status bar style chosen by the scroll listener, so coming back to a page
        // that was left scrolled keeps the dark style.
        when (statusBarColor) {
            BaseFragment.StatusBarColor.DARK -> setStatusBarTextColorDark()
            else -> setStatusBarTextColorLight()
        }
    }

    @SuppressLint("CheckResult")
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The three blocks are inflated without a parent and added to llRowView in the apply block
        // below. showPartners runs between the locator and the promo list, so partner cards land
        // at index 2, ahead of the promos.
        val header = LayoutInflater.from(requireContext())
            .inflate(R.layout.view_item_home_header, null)
        val locator = LayoutInflater.from(requireContext())
            .inflate(R.layout.view_item_home_locator, null)
        val promo = LayoutInflater.from(requireContext())
            .inflate(R.layout.view_item_promo_list, null)

        (promo as ViewGroup).clipToPadding = false

        val promos = promo.findViewById<RecyclerView>(R.id.rvHomePromos)
        promos.adapter = promoAdapter

        requireView().findViewById<LinearLayout>(R.id.llRowView).apply {
            addView(header)
            addView(locator)
            showPartners()
            addView(promo)
        }

        // Binding happens after the views are attached, so the header and locator code finds its
        // children and the fragment's hierarchy is complete.
        bindHomeHeader(header)
        bindHomeLocator(locator)



        // Shows the cached points balance on the top bar at once, before the presenter loads fresh
        // data. saldoPunti is truncated to Int.
        presenter.profile?.let { profile -> profile.saldoPunti?.let { points -> presenter.view?.updatePoints(points.toInt()) } }

        // Passes false on first load, while every refresh triggered by the user or by a result
        // below passes true. The meaning of the flag lives in the presenter.
        presenter.newLoadHome(false)

        presenter.initHome()

        // Any vertical offset above zero switches to dark status bar text, and returning to the
        // top switches back to light. The choice is stored in statusBarColor so onResume can
        // restore it.
        requireView().findViewById<NestedScrollView>(R.id.nScrollViewHome)
            .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                statusBarColor = if (scrollY > 0) BaseFragment.StatusBarColor.DARK else BaseFragment.StatusBarColor.LIGHT
                if (statusBarColor == BaseFragment.StatusBarColor.DARK) setStatusBarTextColorDark() else setStatusBarTextColorLight()
            })

        // Pull-to-refresh forces a reload. The spinner is turned off in showLoader when loading
        // ends.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
            .setOnRefreshListener { presenter.newLoadHome(true) }


        // Controller per Bonifico
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("bonificoSuccess")
            ?.observe(viewLifecycleOwner) { result ->
                openRechargeResultModal(result, true)

                // The key is removed after handling because getLiveData keeps the value in the
                // saved state. If it stayed, a new observer after the view is recreated would
                // receive it again and reopen the modal.
                findNavController().currentBackStackEntry?.savedStateHandle?.remove<Boolean>("bonificoSuccess")
            }

        // Same pattern for the card top-up result, with the bonifico argument set to false.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("ricaricaCartaSuccess")
            ?.observe(viewLifecycleOwner) { result ->
                openRechargeResultModal(result, false)

                findNavController().currentBackStackEntry?.savedStateHandle?.remove<Boolean>(
                    "ricaricaCartaSuccess"
                )
            }

        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("refreshPromo")
            ?.observe(viewLifecycleOwner) {
                // Any value stored under refreshPromo triggers a forced reload, true or false
                // alike, because the value itself is ignored.
                presenter.newLoadHome(true)
                findNavController().currentBackStackEntry?.savedStateHandle?.remove<Boolean>(
                    "refreshPromo"
                )
            }


        // Page-view event for the home. The fixed page keys are merged with the shared parameters
        // from Preferences, and because those are put last, a key present in both keeps the
        // Preferences value.
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.STATE,
            "clubq8_app_pagine",
            mapOf("home" to "ok"),
            "clubq8:homepage",
            HashMap<String, String>().apply {
                putAll(mapOf("livello1" to "homepage", "pagetype" to "homepage"))
                putAll(Preferences.getAdobeCommonParams())
            }
        )
    }

    /**
     * The two flags travel in the arguments bundle under success and bonifico, and the modal is
     * shown in the child fragment manager.
     */
    private fun openRechargeResultModal(success: Boolean, isBonifico: Boolean) {
        RechargeResultModal().apply {
            arguments = bundleOf(
                "success" to success,
                "bonifico" to isBonifico
            )
        }.show(childFragmentManager, "RechargeResultModal")
    }

    /**
     * Routes a promo tap. With no uri it opens the promo detail, a clubq8 uri is dispatched by
     * host, and any other uri opens in the in-app web view. A clubq8 uri with any other host does
     * nothing.
     */
    private fun onPromoClicked(promo: Promo) {
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.STATE,
            "clubq8_app_pagine", mapOf("home_offerta" to (promo._id ?: ""))
        )

        // isNullOrBlank also catches an empty string or only spaces, so those promos open the
        // detail page as well.
        if (promo.uri.isNullOrBlank()) {
            findNavController().navigateSafe(
                MainFragmentDirections.actionMainToForYouDetail(promo))
        } else {
            val uri: Uri = Uri.parse(promo.uri)

            when(uri.scheme) {
                "clubq8" -> {
                    when(uri.host) {
                        "shoprewards" -> {
                            // Needs a stored user, and without one the tap does nothing. premium
                            // maps to 1 only when it is explicitly true, so both null and false
                            // give 0.
                            Preferences.getUser()?.let { user ->
                                val prem = if (user.premium == true) 1 else 0
                                val web = "https://www.fuelclub.example/programma-shop-reward-mobile?cardnumber=${user.numeroCarta}&premium=${prem}"
                                val action = NavGraphXmlDirections.actionGlobalWebView(web, false)
                                findNavController().navigateSafe(action)
                            }
                        }
                        "catalogList" -> {
                            (parentFragment as? MainFragment).apply { this?.navigate(MainFragment.HomeSection.Catalog, false) }
                        }
                    }
                }
                else -> {
                    promo.uri?.let { url ->
                        if (url.isNotBlank()) {
                            findNavController().navigateSafe(NavGraphXmlDirections.actionGlobalWebView(url, false))
                        }
                    }
                }
            }
        }

        // Clears any loader that was left on and stops the swipe spinner, whichever branch ran
        // above.
        showLoader(false)
    }

    /**
     * The adapter reports one action per call, and deleted is checked before copied. With neither
     * flag set, the promo is activated when allowed, otherwise the reason for refusal is shown.
     */
    private fun onPromoAction(promo: Promo, deleted: Boolean, copied: Boolean) {
        if (deleted) {
            // Promos without an id are ignored. The modal receives the id under PROMO_ID, and its
            // callback forces a reload of the home.
            promo._id?.let {
                InsertPromoCodeModal()
                    .apply {
                        arguments = bundleOf("PROMO_ID" to it)
                        promoCallback = { this@HomeFragment.presenter.newLoadHome(true) }
                    }
                    .show(childFragmentManager, "InsertPromoCodeModal")
            }
        } else if (copied) {
            // Nothing happens when cta1Uri is null, even if a code exists. With a non-blank code,
            // the code is copied and a toast is shown first, and the uri then opens in the web
            // view in either case.
            promo.cta1Uri?.let { uri ->
                if (!promo.promoCode.isNullOrBlank()) {
                    val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", promo.promoCode))
                    (activity as? MainActivity)?.showGreenToast("Codice copiato negli appunti")
                }
                findNavController().navigateSafe(NavGraphXmlDirections.actionGlobalWebView(uri, false))
            }
        } else {
            // Activation is tried when the promo is used or usable. Success forces a reload so the
            // list shows the new state, and failure hides the loader and shows a generic error.
            if (promo.used || promo.usable) {
                //Attivo buono
                promo._id?.let { id ->
                    presenter.view?.showLoader(true)
                    StarQ8Sdk.API().activatePromo(id)
                        .subscribe({
                            presenter.view?.showLoader(false)
                            presenter.newLoadHome(true)
                        }, {
                            presenter.view?.showLoader(false)
                            presenter.view?.showGenericError()
                        })
                }
            } else if (promo.targets?.contains(Promo.Target.GalneMex.value) == true && presenter.profile?.loyalty == false) {
                // The target messages appear only when loyalty or premium is explicitly false. A
                // null flag falls through to the generic error.
                presenter.view?.showPromoTargetError(false)
            } else if (promo.targets?.contains(Promo.Target.Privilege.value) == true && presenter.profile?.premium == false) {
                presenter.view?.showPromoTargetError(true)
            } else {
                presenter.view?.showGenericError()
            }
        }
    }

    /**
     * Wallet top-up goes ahead only when the stored user's doiCellulareConfermato is true. The
     * fetched parameters go to RechargeParamsConsumer, which works through the presenter.
     * Otherwise an error toast is shown.
     */
    fun openRechargeWallet() {
        if (Preferences.getUser()?.doiCellulareConfermato == true) {
            presenter.view?.showLoader(true)
            StarQ8Sdk.API().parametriRicarica().subscribe({ params ->
                presenter.view?.showLoader(false)
                RechargeParamsConsumer(presenter).accept(params)
            }, {
                presenter.view?.showLoader(false)
                presenter.view?.showGenericError()
            })
        } else {
            val p = requireActivity() as? MainActivity
            p?.showErrorToast(getString(R.string.user_not_verified_for_wallet))
        }
    }

    private fun bindHomeLocator(c: View) {
        val isPermissionGranted = geolocation?.checkPermission() ?: false

        // Without GPS the state is SETTINGS, with GPS but no permission it is PERMISSION, and with
        // both it is LOADING, which starts the asynchronous lookup below.
        var lastType = if (hasGps()) {
            if (isPermissionGranted) HomeLocatorType.LOADING else HomeLocatorType.PERMISSION
        } else HomeLocatorType.SETTINGS

        // In LOADING the background-location flow runs first, then the fused location is
        // requested. A null location leaves the card in LOADING.
        if (lastType == HomeLocatorType.LOADING) {
            askBackgroundLocation()
            geolocation?.getCurrentFusedLocation { location ->
                location?.let { lc ->
                    lastLatLng = LatLng(lc.latitude, lc.longitude)
                    // The presenter answers with the nearest store or null. Null gives NONE, a
                    // store whose tipologie include a descriione of AUTOMAT gives Q8EASY, and any
                    // other store gives Q8.
                    presenter.loadHomeLocator(lc.latitude, lc.longitude) { item ->
                        lastType = if (item != null) {
                            if (item.tipologie.any { it.descriione == "AUTOMAT" }) HomeLocatorType.Q8EASY else HomeLocatorType.Q8
                        } else HomeLocatorType.NONE

                        // Distance from the last known position to the found store, 0 when either is unknown
                        val storeLatitude = item?.latitudine
                        val storeLongitude = item?.longitudine
                        val from = lastLatLng
                        // Location.distanceTo returns metres. When the position or either store
                        // coordinate is missing, 0f is passed instead.
                        val distance = if (from == null || storeLatitude == null || storeLongitude == null) {
                            0f
                        } else {
                            // The provider string plays no part in the distance; only the latitude
                            // and longitude set below are used.
                            val start = Location("")
                            start.latitude = from.latitude
                            start.longitude = from.longitude
                            val end = Location("")
                            end.latitude = storeLatitude
                            end.longitude = storeLongitude
                            start.distanceTo(end)
                        }

                        // Replaces the placeholder binding from below with the resolved state, the
                        // store and its distance.
                        c.bindHomeLocator(lastType, item, distance)
                    }
                }
            }
        }

        // Runs at once, before any asynchronous answer, so the card shows PERMISSION, SETTINGS or
        // LOADING right away.
        c.bindHomeLocator(lastType, null, 0f)

        // The listener reads lastType at tap time, not when it was registered. After the presenter
        // answers, a tap on a Q8, Q8EASY, NONE or LOADING card opens the store locator.
        c.setOnClickListener {
            when (lastType) {
                HomeLocatorType.PERMISSION -> openGeoMissingModal(GeoMissingModal.MissingGeoType.MissingPermission, false)
                HomeLocatorType.SETTINGS -> openGeoMissingModal(GeoMissingModal.MissingGeoType.MissingGps, true)
                else -> openStoreLocator()
            }
        }
    }

    /**
     * Disposing first keeps a single subscription, since updateProfileData calls this again after
     * every profile update. The header is then bound at once from the stored user when there is
     * one.
     */
    private fun bindHomeHeader(view: View) {
        disposable?.dispose()
        disposable = clientResponseSubject.subscribe { profile ->
            bindLoyaltyCard(profile, view)
        }
        Preferences.getUser()?.let { profile ->
            bindLoyaltyCard(profile, view)
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindLoyaltyCard(profile: ClientResponse, view: View) {
        // Only an explicit true shows the loyalty card. False or null shows the compact header
        // with the add-loyalty icon.
        if (profile.loyalty == true) {

                view.findViewById<Group>(R.id.groupHeader).visibility = View.VISIBLE
                view.findViewById<CardView>(R.id.cvLoyalty).visibility = View.VISIBLE

                view.findViewById<ImageView>(R.id.imgAddLoyalty).visibility = View.GONE
                view.findViewById<TextView>(R.id.txtWalletAmountTop).visibility = View.GONE
                view.findViewById<TextView>(R.id.txtClientCodeLabel).visibility = View.GONE
                view.findViewById<TextView>(R.id.txtClientCodeNumber).visibility = View.GONE
                view.findViewById<ImageView>(R.id.imgHomeHeaderCenter).visibility = View.GONE

                // When the formatter returns null, the text falls back to "0".
                view.findViewById<TextView>(R.id.txtPoints).text =
                    profile.saldoPunti.toFormattedNumberString() ?: "0"

                view.findViewById<TextView>(R.id.txtProgressPoints).text =
                    getString(R.string.header_progress_points, profile.saldoPuntiPremium.toFormattedNumberString() ?: "0", 4000.toFormattedNumberString() ?: "4000")

                // Progress toward the 4000-point threshold as a percentage. For example, 1000
                // premium points give 1000 / 4000 * 100 = 25.
                val progress = (profile.saldoPuntiPremium?.toFloat() ?: 0f) / 4000 * 100

                val percent = MathUtils.clamp(progress, 0f, 100f)

                // Exactly 0 shows an empty bar, and any value up to 12 is raised to 12 so a little
                // progress stays visible. So 200 points (5%) show 12, 1000 points show 25, and
                // 6000 points (150%) are clamped to 100.
                view.findViewById<ProgressBar>(R.id.progressBarPoints).progress = when (percent) {
                    0f -> { 0 }
                    in 0f..12f -> { 12 }
                    else -> percent.toInt()
                }

                view.findViewById<AppCompatTextView>(R.id.txtShowStarsHistory)
                    .setOnClickListener { findNavController().navigateSafe(R.id.action_main_to_movements) }

                view.findViewById<TextView>(R.id.txtBarcodeValue).text = profile.barcode

                view.findViewById<TextView>(R.id.txtAmount).text = getString(
                    R.string.wallet_amount,
                    profile.saldoWallet?.toFormattedNumberString() ?: "0"
                )
                view.findViewById<TextView>(R.id.txtClientCode).text = profile.numeroCarta

                view.findViewById<View>(R.id.viewWalletBackground).setOnClickListener {
                    openRechargeWallet()
                }

                // A tap on the barcode image toggles the barcode panel, resetting its value from
                // the profile first.
                view.findViewById<ImageView>(R.id.imgBarcode).setOnClickListener {
                    view.findViewById<TextView>(R.id.txtBarcodeValue).text = profile.barcode
                    view.findViewById<View>(R.id.viewBarcodeBackground).apply {
                        visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    }
                }

                // Points still missing to reach 4000, clamped to 0..4000. For example, 1000 gives
                // 3000, and 5000 gives -1000, which is clamped to 0.
                val differenceForPrivilege =
                    MathUtils.clamp(4000 - (profile.saldoPuntiPremium ?: 0), 0, 4000).toFormattedNumberString()

                // Premium users get the gold logo and indigo backgrounds with the keep-premium
                // message. Any other value gets the white logo, red-berry backgrounds and a
                // burgundy card colour.
                if (profile.premium == true) {
                    view.findViewById<ImageView>(R.id.imgLogo)
                        .setImageResource(R.drawable.logo_header_gold)
                    view.findViewById<ImageView>(R.id.imgBarcode)
                        .setBackgroundResource(R.drawable.bg_dark_indigo_tr_bl_curved)
                    view.findViewById<ConstraintLayout>(R.id.clBottomLayout)
                        .setBackgroundResource(R.drawable.bg_rounded_all_dark_indigo_two)
                    view.findViewById<CardView>(R.id.cvLoyalty).setBackgroundResource(
                        R.drawable.bg_rounded_all_top_left_to_bottom_right_gradient_blue
                    )
                    view.findViewById<View>(R.id.viewBarcodeBackground)
                        .setBackgroundResource(R.drawable.bg_rounded_all_dark_indigo_two)
                    // The points gap and the bolded phrase are both inserted into the formatted
                    // message and then made bold within it.
                    view.findViewById<TextView>(R.id.txtPrivilegeMessage).text =
                        Spanny(getString(R.string.header_privilege_message_keep_premium, differenceForPrivilege, getString(R.string.header_privilege_message_bolded))).apply {
                            findAndSpan(differenceForPrivilege) { StyleSpan(Typeface.BOLD) }
                            findAndSpan(getString(R.string.header_privilege_message_bolded)) { StyleSpan(Typeface.BOLD) }
                        }
                } else {
                    view.findViewById<ImageView>(R.id.imgLogo)
                        .setImageResource(R.drawable.logo_header_white)
                    view.findViewById<ImageView>(R.id.imgBarcode)
                        .setBackgroundResource(R.drawable.bg_dark_red_tr_bl_curved)
                    view.findViewById<ConstraintLayout>(R.id.clBottomLayout)
                        .setBackgroundResource(R.drawable.bg_rounded_all_red_berry)
                    view.findViewById<CardView>(R.id.cvLoyalty)
                        .setCardBackgroundColor(ContextCompat.getColor(view.context, R.color.light_burgundy))
                    view.findViewById<View>(R.id.viewBarcodeBackground)
                        .setBackgroundResource(R.drawable.bg_rounded_all_red_berry)
                    view.findViewById<TextView>(R.id.txtPrivilegeMessage).text =
                        Spanny(getString(R.string.header_privilege_message_premium, differenceForPrivilege, getString(R.string.header_privilege_message_bolded))).apply {
                            findAndSpan(differenceForPrivilege) { StyleSpan(Typeface.BOLD) }
                            findAndSpan(getString(R.string.header_privilege_message_bolded)) { StyleSpan(Typeface.BOLD) }
                        }
                }



        } else {
                // Hides the loyalty card and progress group, and shows the wallet amount and card
                // number at the top instead. The add icon leads to access.
                view.findViewById<Group>(R.id.groupHeader).visibility = View.GONE
                view.findViewById<CardView>(R.id.cvLoyalty).visibility = View.GONE

                view.findViewById<ImageView>(R.id.imgAddLoyalty).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.txtWalletAmountTop).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.txtClientCodeNumber).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.txtClientCodeLabel).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.txtWalletAmountTop).text =
                    "${profile.saldoWallet.toFormattedNumberString()}€"
                view.findViewById<TextView>(R.id.txtClientCodeNumber).text = profile.numeroCarta

                view.findViewById<ImageView>(R.id.imgHomeHeaderCenter).visibility = View.VISIBLE

                view.findViewById<ImageView>(R.id.imgAddLoyalty).setOnClickListener {
                    goToAccess()
                }

        }
    }

    override fun goToAccess() {
        findNavController().navigateSafe(R.id.action_global_access)
    }

    /**
     * Delegates to the parent MainFragment's presenter for the StoreLocator feature, and the
     * callback opens the store locator. If the parent is not a MainFragment, nothing happens.
     */
    fun openGeoMissingModal(
        type: GeoMissingModal.MissingGeoType,
        openSettings: Boolean
    ) {

        (parentFragment as? MainFragment)
            .apply { this?.presenter?.openGeoMissingModal(type, GeoMissingModal.MissingGeoFeature.StoreLocator, openSettings) { openStoreLocator() } }
    }

    fun openStoreLocator() {
        findNavController().navigateSafe(MainFragmentDirections.actionMainToStoreLocator())
    }

    /**
     * Scrolls by the negative of the current offsets. For example, from scrollY 800 it scrolls by
     * -800, back to the top.
     */
    override fun scrollOnTop() {
        requireView().findViewById<NestedScrollView>(R.id.nScrollViewHome).apply {
            smoothScrollBy(0 - scrollX, 0 - scrollY)
        }
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)

        // Refreshes the profile each time the fragment becomes menu-visible. Becoming hidden
        // triggers nothing.
        if (menuVisible) {
            presenter.refreshProfile(null)
        }
    }

    override fun setPromo(promos: List<Promo>) {
        // Replaces the adapter's list with a mutable copy and redraws every row.
        promoAdapter.promos = promos.toMutableList()
        promoAdapter.notifyDataSetChanged()
    }

    override fun showLoader(isLoading: Boolean) {
        super.showLoader(isLoading)
        // Only the end of loading stops the swipe spinner. Showing the loader leaves the spinner
        // as it is.
        if (!isLoading) requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing = isLoading
    }

    @SuppressLint("SetTextI18n")
    override fun showPartners() {
        PartnersManager(view, context, this).also { manager ->
            val partners = presenter.partners
            val rowView = manager.view?.findViewById<LinearLayout>(R.id.llRowView)
            // Direct children of llRowView without an id are removed before the cards are added
            // again.
            rowView?.children?.filter { it.id == View.NO_ID }?.toList()?.forEach { rowView.removeView(it) }

            // Each visible card is inserted at index 2, which pushes earlier cards down, so the
            // cards end up in reverse sorted order. For example, sorted A then B gives B at 2 and
            // A at 3.
            val sortedPartners = manager.sortPartners(partners)
            sortedPartners.forEach { partner ->
                if (partner.isVisible(false)) {
                    val card = LayoutInflater.from(manager.context).inflate(R.layout.item_base_partner_card, null)

                    // addView rejects an index greater than childCount, so a card is inserted only
                    // once at least the header and locator are present.
                    if (rowView!!.childCount >= HomeComponent.PARTNERS.index) {
                        rowView.addView(card, HomeComponent.PARTNERS.index)

                        // The PartnerInfo picks the card style in the when block below.
                        val partnerInfo = getPartnerInfo(partner)!!
                        // Cards are inserted at the partners slot, so the newest card is the first match in the root view
                        val rootCard = manager.view?.findViewById<View>(R.id.rootPartnerCard) as FrameLayout

                        // The partner is looked up again in the sorted list by its info, and it
                        // supplies the banner, dates and enabled flag.
                        sortedPartners.getPartner(partnerInfo)?.let { cardPartner ->
                            val rootView = manager.view!!

                            rootCard.setOnClickListener {
                                manager.openPartner(partnerInfo, cardPartner, rootCard)
                            }

                            val cardTitle = manager.view?.findViewById<View>(R.id.txtCardTitle) as TextView
                            val cardSubtitle = manager.view?.findViewById<View>(R.id.txtCardSubtitle) as TextView
                            val cardBackground = manager.view?.findViewById<View>(R.id.cardBackground) as AppCompatImageView
                            val cardLogo = manager.view?.findViewById<View>(R.id.imgCardLogo) as AppCompatImageView
                            val cardCounter = manager.view?.findViewById<View>(R.id.layoutCounter) as ConstraintLayout

                            val layout = cardPartner.banner

                            // Title and short description are rendered as HTML, and a null
                            // descrizioneBreve renders as empty text.
                            cardTitle.text = HtmlCompat.fromHtml(layout.titolo.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
                            cardSubtitle.text = HtmlCompat.fromHtml(layout.descrizioneBreve ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

                            cardBackground.loadImage(layout.header.toString(), true)

                            when (partnerInfo) {
                                PartnerInfo.BRIDGING -> {
                                    // Days left until dataFine, kept as text for the label and
                                    // parsed back to an Int to choose the plural form. The counter
                                    // is shown only when enabled is exactly false.
                                    val daysBetween = manager.daysUntil(cardPartner.dataFine).toString()
                                    val isEnabled = cardPartner.enabled

                                    val cardAmount = rootView.findViewById<TextView>(R.id.txtCount)
                                    val cardRewards = rootView.findViewById<TextView>(R.id.txtRewards)
                                    rootView.findViewById<ImageView>(R.id.imgAmountCircle).setImageResource(R.drawable.circle_blue_stroke)

                                    cardAmount.text = rootView.resources.getString(R.string.bridging_days_left, daysBetween)
                                    cardRewards.text = rootView.resources.getQuantityString(R.plurals.days_left, Integer.parseInt(daysBetween))

                                    cardCounter.show(isEnabled == false)
                                    cardLogo.show(false)

                                    rootView.context?.resources?.getColor(R.color.cobalt, null)?.apply {
                                        cardTitle.setTextColor(this)
                                        cardSubtitle.setTextColor(this)
                                    }
                                }

                                // The counter shows totaleVincite, or 0 when it is missing, with
                                // the matching plural of premi. The logo stays hidden.
                                PartnerInfo.MYTHIC -> {
                                    val cardAmount = rootView.findViewById<TextView>(R.id.txtCount)
                                    val cardRewards = rootView.findViewById<TextView>(R.id.txtRewards)

                                    cardAmount.text = (layout.totaleVincite ?: 0).toString()
                                    cardRewards.text = rootView.resources.getQuantityString(R.plurals.premi, layout.totaleVincite ?: 0)

                                    cardCounter.show(true)
                                    cardLogo.show(false)
                                }

                                else -> {
                                    // Any other partner hides the counter and shows the logo
                                    // loaded from the banner's display image.
                                    cardCounter.show(false)
                                    cardLogo.show(true)
                                    cardLogo.loadImage(layout.display.toString(), false)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the recharge modal with its range, step and token. A conversion forces a home reload,
     * an error opens the returned url in the web view, and dismissal asks the presenter whether an
     * OTP is needed before openConvertPointModal runs.
     */
    override fun showRechargeWalletModal(min: Int, max: Int, step: Int, token: String) {
        val reloadHome: () -> Unit = {
            presenter.newLoadHome(true)
        }
        RechargeWalletModal().apply {
            this.onConvertPoint = reloadHome
            arguments = bundleOf("MIN" to min, "MAX" to max, "STEP" to step, "TOKEN" to token)
            onErrorCallback = { url -> findNavController().navigateSafe(NavGraphXmlDirections.actionGlobalWebView(url, false)) }

            onDismissCallback = {
                this@HomeFragment.presenter.checkIfOtpIsNeeded {
                    openConvertPointModal()
                }
            }
        }.show(this, childFragmentManager, "RechargeWalletModal")
    }

    override fun showPromoTargetError(isPrivilege: Boolean) {
        if (isPrivilege) showErrorToast(getString(R.string.promo_activation_error_target_privilege))
        else showErrorToast(getString(R.string.promo_activation_error_target_clubQ8))
    }

    @SuppressLint("SetTextI18n")
    override fun updatePoints(points: Int) {
        // When the formatter returns null, the top bar shows "0".
        requireView().findViewById<TextView>(R.id.txtTopBar).text = points.toFormattedNumberString() ?: "0"
    }

    override fun updateProfileData(profile: ClientResponse) {
        // Order matters here. Emitting first updates the header through its current subscription.
        // The header and locator are then rebound, which re-subscribes, re-reads the stored user
        // and runs the location flow again.
        clientResponseSubject.onNext(profile)

        requireView().findViewById<TextView>(R.id.txtTopBar).text = (profile.saldoPunti ?: 0).toFormattedNumberString() ?: "0"

        getView()?.findViewById<ViewGroup>(R.id.homeHeaderRoot)?.let { group -> bindHomeHeader(group) }
        getView()?.findViewById<ViewGroup>(R.id.homeLocatorRoot)?.let { group -> bindHomeLocator(group) }
    }

    /**
     * With the position allowed, the nearby-station monitoring starts when it may run in the
     * background too; else the modal asks for that, until the user declines it.
     */
    private fun askBackgroundLocation() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startGeofencing()
        } else if (Preferences.prefs.getBoolean("KEY_SHOULD_ASK_BG_LOCATION", true) && childFragmentManager.findFragmentByTag("BackgroundGeoPermissionModal") == null) {
            BackgroundGeoPermissionModal().showNow(childFragmentManager, "BackgroundGeoPermissionModal")
        }
    }

    override fun startGeofencing() {
        // Starts PoisMonitorService. It runs after the background permission check above and also
        // serves as the override required by the modal's interface.
        context?.let { it.startService(Intent(it, PoisMonitorService::class.java)) }
    }

    /**
     * Carries the profiles passed to updateProfileData over to the header binder. A PublishSubject
     * does not replay earlier values, which is why bindHomeHeader also binds from the stored user
     * right away.
     */
    private val clientResponseSubject = PublishSubject.create<ClientResponse>()
}
