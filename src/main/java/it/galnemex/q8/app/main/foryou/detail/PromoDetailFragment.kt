/*
 * Shows one promo's detail screen and rebuilds it whenever a newer promo arrives. onViewCreated
 * sends a state event and calls bindPromo with the navigation-argument promo. bindPromo fills
 * texts, images and the validity line, then picks one of three button setups: used, usable, or
 * neither, where target requirements or a store link may show. Presenter results come back through
 * openConvertPointModal, showPortfolioModal and updatePromoUsageInfo, and InsertCodeCallback
 * reuses bindPromo after code entry. handlePromoAction always acts on the argument promo's id, not
 * on a rebound one.
 */
package it.galnemex.q8.app.main.foryou.detail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Outline
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.shape.ShapeAppearanceModel
import app.main.foryou.detail.callbacks.ConvertPointsClickListener
import app.main.foryou.detail.callbacks.ConvertPointsOrCopyClickListener
import app.main.foryou.detail.callbacks.CopyCardCodeClickListener
import app.main.foryou.detail.callbacks.PopBackStackClickListener
import app.main.foryou.detail.callbacks.PromoCtaClickListener
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.GlideApp
import it.galnemex.q8.ext.formatForAdobe
import it.galnemex.q8.ext.toString
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.foryou.modals.InsertPromoCodeModal
import it.galnemex.q8.app.main.other.convert.ConvertModal
import it.galnemex.q8.app.main.pay.modals.PortfolioModal
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.models.Promo
import it.galnemex.q8.data.storage.Preferences
import kotlinx.android.synthetic.main.fragment_for_you_detail.*
import java.util.Date

/**
 * View side of PromoDetailContract; its presenter is cast to PromoDetailContract.Presenter here
 * and in ConvertPointsCallback, which holds because createPresenter builds that type.
 */
class PromoDetailFragment : BaseFragment(), PromoDetailContract.View {

    companion object {
        /**
         * Points balance used when no user is stored; at 0 it falls below the 110 threshold, so
         * the redeem button is disabled in that case.
         */
        private const val defaultCount = 0
    }

    /**
     * Read lazily; args.promo stays the promo passed in, so the offer name and the id used by
     * handlePromoAction don't change when bindPromo later gets an updated promo.
     */
    private val args: PromoDetailFragmentArgs by navArgs()
    /**
     * Shared across bindPromo calls; clone() replaces its contents with the layout's current
     * constraints each time, so nothing from an earlier call carries over.
     */
    val constraintSet = ConstraintSet()



    /**
     * A new presenter of the contract type; every cast to PromoDetailContract.Presenter for this
     * screen depends on it.
     */
    override fun createPresenter(): BaseContract.BasePresenter<*> = PromoDetailContract.Presenter()

    override fun getLayoutId() = R.layout.fragment_for_you_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The state event is sent only when level2 is present; its name joins the clubq8 prefix,
        // level2 and the formatted offer label with colons, and the common analytics parameters
        // are merged into its map.
        args.level2?.let {
            StarQ8SdkAnalytics.Analytics().logEvent(
                EventType.STATE,
                name = "clubq8:$it:${getOfferName(args)}",
                params = hashMapOf("pagetype" to "detail offer").also { map -> map.putAll(Preferences.getAdobeCommonParams()) })
        }
        // The first bind uses the argument promo; later binds come from updatePromoUsageInfo or
        // InsertCodeCallback.
        bindPromo(args.promo)

        imgExit.setOnClickListener(PopBackStackClickListener(this))
    }

    /**
     * Can run again on the same views, so most branches set visibility, text and colors
     * explicitly. Button setup depends on used first, then usable, then neither.
     */
    fun bindPromo(promo: Promo) {
        txtParagraphTitle.text = Html.fromHtml(promo.subtitle.orEmpty())
        // LinkMovementMethod makes links in the parsed HTML respond to taps; without it they
        // render but do nothing.
        txtParagraphTitle.movementMethod = LinkMovementMethod.getInstance()
        txtParagraphDescription.text = Html.fromHtml(promo.howItWork.orEmpty())
        txtParagraphDescription.movementMethod = LinkMovementMethod.getInstance()
        // Shown only for a non-blank template; null, empty or whitespace-only text leaves the view
        // with its layout visibility.
        if (promo.excerptTemplate.isNullOrBlank().not()) {
            txtParagraphDescriptionTemplate.visibility = View.VISIBLE
            txtParagraphDescriptionTemplate.text = Html.fromHtml(promo.excerptTemplate.orEmpty())
            txtParagraphDescriptionTemplate.movementMethod = LinkMovementMethod.getInstance()
        }
        txtCardTitle.text = promo.label
        txtCardDescription.text = promo.excerpt

        // ivBoostBg rounded bottom corners
        val boostRadius = resources.getDimension(R.dimen.corner_radius_promo_image)
        // Only the two bottom corners get the radius; the top ones keep the default model's zero
        // size.
        ivBoostBg.shapeAppearanceModel = ShapeAppearanceModel().toBuilder()
            .setBottomLeftCornerSize(boostRadius)
            .setBottomRightCornerSize(boostRadius)
            .build()

        // imgTopBg
        imgTopBg.clipToOutline = true
        // The round rect starts one radius_15 above the view's top, so its top corners lie outside
        // the view and, with clipToOutline, only the bottom corners are visibly rounded.
        imgTopBg.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                view?.apply {
                    outline?.setRoundRect(
                        0,
                        -requireContext().resources.getDimensionPixelSize(R.dimen.radius_15),
                        width,
                        height,
                        requireContext().resources.getDimension(
                            R.dimen.radius_15
                        )
                    )
                }
            }
        }

        context?.let {
            // The same totem drawable is shown while loading and on error; both images load only
            // while the fragment has a context.
            GlideApp.with(it).load(promo.imageDisplay).placeholder(R.drawable.totem).error(R.drawable.totem)
                .centerCrop()
                .into(imgBg).also {
                    // This runs as soon as the request is started, not when the image arrives,
                    // because also acts on the target returned by into().
                    imgBg.shapeAppearanceModel = ShapeAppearanceModel().toBuilder()
                        .setAllCornerSizes(resources.getDimension(R.dimen.corner_radius_promo_image)).build()
                }

            GlideApp.with(it).load(promo.imageHeader)
                .placeholder(ContextCompat.getDrawable(it, R.drawable.ic_placeholder_2)).error(
                    ContextCompat.getDrawable(
                        it, R.drawable.ic_placeholder_2
                    )
                ).into(imgTopBg)
        }

        // promo type
        if (promo.rewardType.equals(Promo.RewardType.Custom.value, ignoreCase = true)) {
            // Both reward checks ignore case, so "stars" and "STARS" match the same branch; a null
            // or any other rewardType falls through to the logo branch.
            txtExtra.visibility = View.VISIBLE
            txtExtra.text = promo.rewardCustom
            // Clears a star icon that an earlier Stars binding may have left at the end position.
            txtExtra.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        } else if (promo.rewardType.equals(Promo.RewardType.Stars.value, ignoreCase = true)) { // stars
            txtExtra.visibility = View.VISIBLE
            txtExtra.text = promo.rewardStars
            txtExtra.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_star),
                null
            )
        } else {
            // logo
            if (promo.logoNegative != null) {
                txtExtra.visibility = View.GONE
                ivExtra.visibility = View.VISIBLE
                GlideApp.with(this).load(promo.logoNegative).into(ivExtra)
            } else {
                // Without a negative logo the whole boost background is hidden, and txtExtra and
                // ivExtra keep their current visibility.
                ivBoostBg.visibility = View.GONE
            }
        }

        // valid until
        txtValiDate.setTextColor(ContextCompat.getColor(requireContext(), R.color.brown_grey_eleven))
        // Color and icon are reset first, so rebinding after an expiring state drops the red text
        // and clock.
        txtValiDate.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        // Used promos show usable-until; the others show expiring once now is after expiringAt,
        // else valid-until. Each string gets endAt as dd/MM/yyyy, or null when endAt is missing.
        if(promo.used) {
            txtValiDate.text = getString(
                R.string.for_you_card_usable_until,
                promo.endAt?.let { it.toString("dd/MM/yyyy") }
            )
        }
        else {
            // A null expiringAt never counts as expiring; the date shown is still endAt, not
            // expiringAt.
            if (promo.expiringAt != null && Date().after(promo.expiringAt)) {
                txtValiDate.text =
                    getString(R.string.for_you_card_expiring, promo.endAt?.let { it.toString("dd/MM/yyyy") })
                txtValiDate.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
                txtValiDate.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_for_you_clock),
                    null
                )
            } else {
                txtValiDate.text = getString(
                    R.string.for_you_card_valid_until, promo.endAt?.let {
                        it.toString("dd/MM/yyyy")
                    }
                )
            }
        }

        // cta button
        val used = promo.used
        // Used promos: a CTA link wins; without one, any typecode other than "P" gets the used
        // notice instead of a button, and a "P" promo gets conversion setup only when ctaBtn is
        // REDIRECT and it is usable.
        if (used) {
            btnRedeemTop.visibility = View.VISIBLE

            //If there is a CTA link, the CTA label is always displayed not RapidPayment label
            if (promo.cta1Uri.isNullOrBlank().not()) {
                // A blank or missing label falls back to the generic show-detail string.
                btnRedeemTop.text = if (promo.cta1Label.isNullOrBlank()) {
                    getString(R.string.promo_cta_show_detail)
                } else promo.cta1Label

                btnRedeemTop.setOnClickListener(PromoCtaClickListener(promo, this))

                btnRedeemTop?.also {
                    it.setTextColor(
                        ContextCompat.getColorStateList(requireContext(), R.color.marigold)
                    )
                    it.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.blue)
                }
            } else {
                //If it isn't a Rapidpayment promo and there is no cta_uri hide the button
                if (promo.typecode != "P") {
                    btnRedeemTop.visibility = View.GONE
                    llTargetArea.visibility = View.VISIBLE
                    txtTargetRequiredTitle.text = getString(R.string.promo_detail_used_title)
                    // The used message is set only when endAt is present and its formatted string
                    // is non-null; otherwise the message keeps its previous text.
                    promo.endAt?.let {
                        val endAt = it.toString("dd/MM/yyyy")
                        endAt?.let {
                            txtTargetRequiredMessage.text = getString(R.string.promo_detail_used_message, it)
                        }
                    }

                    context?.let {
                        txtTargetRequiredTitle.setTextColor(ContextCompat.getColor(it, R.color.marigold))
                    }
                    llTargetArea.setBackgroundResource(R.drawable.bg_rounded_all_cobalt_93)
                } else {
                    // If is rapid promo (Convert points promo)
                    if (promo.ctaBtn == Promo.PromoType.REDIRECT.value && promo.usable) {
                        btnRedeemTop.text = promo.cta1Label

                        // Balance check: below 110 the button is disabled and an error toast
                        // shows, e.g. 100 points or no stored user (0) disables it, while exactly
                        // 110 keeps it enabled; a disabled button delivers no clicks to the
                        // listener set below.
                        val saldo = Preferences.getUser()?.saldoPunti ?: defaultCount
                        if(saldo < 110){
                            btnRedeemTop.isEnabled = false
                            showErrorToast(getString(R.string.other_detail_convert_error))
                        }

                        btnRedeemTop.setOnClickListener(ConvertPointsClickListener(promo, this))

                        llTargetArea.visibility = View.GONE
                    }
                }

            }
            // upper promo code
            if (promo.promoCode.isNullOrBlank().not()) {
                // The code block appears for any used promo with a non-blank code, whichever CTA
                // branch ran above.
                txtCodeLabel.visibility = View.VISIBLE
                txtCardCode.text = promo.promoCode

                txtCardCode.setOnClickListener(CopyCardCodeClickListener(this))

                // Re-anchors cardCode's top to the bottom of card with zero margin; clone reads
                // the current constraints of rootPromoDetail and applyTo writes the edited set
                // back.
                constraintSet.clone(rootPromoDetail)
                constraintSet.clear(R.id.cardCode, ConstraintSet.TOP)
                constraintSet.connect(
                        R.id.cardCode,
                        ConstraintSet.TOP, R.id.card, ConstraintSet.BOTTOM, 0)
                constraintSet.applyTo(rootPromoDetail)
            }

            // adobe alreadyactive
            if(!alreadyActiveLogged) {
                // Sent at most once per fragment instance, even when bindPromo runs again after an
                // update; the flag is set right after logging.
                StarQ8SdkAnalytics.Analytics().logEvent(
                    EventType.ACTION,
                    name = "${getOfferName(args)}:alreadyactive",
                    params = hashMapOf("show-offer-alreadyactive" to "1", "offer-name" to getOfferName(args)).also { it.putAll(Preferences.getAdobeCommonParams()) })
                alreadyActiveLogged = true
            }
        } else if (promo.usable) {
            // True only for INSERISCI_CODICE; passed with the promo to
            // ConvertPointsOrCopyClickListener below.
            var insertPromoCode = false

            // button label from the cta_btn type
            when(promo.ctaBtn){
                // A ctaBtn matching none of these cases leaves the button's current text.
                Promo.PromoType.MI_INTERESSA.value ->{
                    btnRedeemTop.text = getString(R.string.promo_cta_im_interested)
                }
                Promo.PromoType.ATTIVA_ORA.value->{
                    btnRedeemTop.text = getString(R.string.promo_cta_active_now)
                }
                Promo.PromoType.OTTIENI_CODICE.value->{
                    btnRedeemTop.text = getString(R.string.promo_cta_get_code)
                }
                Promo.PromoType.INSERISCI_CODICE.value->{
                    btnRedeemTop.text = getString(R.string.promo_cta_insert_code)
                    insertPromoCode = true
                }
                Promo.PromoType.SHOW_ONLY.value->{
                    btnRedeemTop.text = promo.cta1Label
                }
                Promo.PromoType.REDIRECT.value->{
                    btnRedeemTop.text = promo.cta1Label
                }
            }

            // The same 110-point check as for used promos, applied to every usable promo whatever
            // its ctaBtn.
            val saldo = Preferences.getUser()?.saldoPunti ?: defaultCount
            if(saldo < 110){
                btnRedeemTop.isEnabled = false
                showErrorToast(getString(R.string.other_detail_convert_error))
            }

            btnRedeemTop.setOnClickListener(ConvertPointsOrCopyClickListener(promo, this, insertPromoCode))

            btnRedeemTop.visibility = View.VISIBLE

            llTargetArea.visibility = View.GONE
        } else {
           // Neither used nor usable: the button starts hidden and comes back only for a CTA link
           // when no target requirement applies.
           btnRedeemTop.visibility = View.GONE

            // target
            val user = Preferences.getUser()
            // GalneMex is checked before Privilege, so at most one requirement message shows. With
            // no stored user, both comparisons are false and no message appears.
            if (promo.targets?.contains(Promo.Target.GalneMex.value) == true && user?.loyalty == false) {
                // Unmet first-target requirement: a red-toned panel with its own title, message
                // and sandy brown title color.
                txtTargetRequiredTitle.text = getString(R.string.promo_detail_star_q8_required_title)
                txtTargetRequiredMessage.text = getString(R.string.promo_detail_star_q8_required_message)
                llTargetArea.setBackgroundResource(R.drawable.bg_rounded_all_red_light_burgundy)
                context?.let {
                    txtTargetRequiredTitle.setTextColor(ContextCompat.getColor(it, R.color.sandy_brown))
                }
                llTargetArea.visibility = View.VISIBLE
            } else if (promo.targets?.contains(Promo.Target.Privilege.value) == true && user?.premium == false) {
                // Unmet Privilege requirement: a dark blue panel with a golden title.
                txtTargetRequiredTitle.text = getString(R.string.promo_detail_star_privilege_required_title)
                txtTargetRequiredMessage.text = getString(R.string.promo_detail_star_privilege_required_message)
                llTargetArea.setBackgroundResource(R.drawable.bg_rounded_all_dark_blue)
                context?.let {
                    txtTargetRequiredTitle.setTextColor(ContextCompat.getColor(it, R.color.yellow_golden))
                }
                llTargetArea.visibility = View.VISIBLE
            } else {
                //If it has a CTA link
                if (promo.cta1Uri.isNullOrBlank().not()) {
                    // A CTA link shows the button with the store label and the same blue
                    // background and marigold text as the used-promo CTA.
                    btnRedeemTop?.text = getString(R.string.visit_store)
                    btnRedeemTop?.also {
                        it.setTextColor(
                            ContextCompat.getColorStateList(requireContext(), R.color.marigold)
                        )
                        it.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.blue)
                    }
                    btnRedeemTop.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Built from args.promo.label, so analytics names stay those of the argument promo after any
     * rebind.
     */
    private fun getOfferName(args: PromoDetailFragmentArgs) = args.promo.label.formatForAdobe()

    /**
     * Instance field, so it resets when a new fragment instance is created and the already-active
     * event can be sent again.
     */
    private var alreadyActiveLogged = false

    /**
     * Logs the conversion state event with fixed level parameters, then opens ConvertModal with
     * the token under TOKEN, no dismiss handler, and an onSuccess that shows the received message
     * through showErrorToast.
     */
    override fun openConvertPointModal(token: String) {
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.STATE,
            name = "${"clubq8"}:${"converti-punti-stella-in-credito"}",
            params = hashMapOf(
                "livello1" to "other",
                "livello2" to "converti-punti-stella-in-credito"
            ).also { it.putAll(Preferences.getAdobeCommonParams()) })


        val modal = ConvertModal()
        modal.onDismiss = null
        modal.setArguments(bundleOf("TOKEN" to token))
        modal.show(childFragmentManager, "ConvertModal")
        modal.onSuccess = { showErrorToast(it) }
    }

    /**
     * Passes the token under clientToken; this modal's show takes the fragment as its first
     * argument.
     */
    override fun showPortfolioModal(token: String) {
        val modal = PortfolioModal()
        val bundle = Bundle()
        bundle.putString("clientToken", token)
        modal.arguments = bundle
        modal.show(this, childFragmentManager, "PortfolioModal")
    }

    /**
     * A null promo is ignored, leaving the current binding in place.
     */
    override fun updatePromoUsageInfo(promo: Promo?) {
        promo?.apply {
            bindPromo(this)
        }
    }

    /**
     * Sets refreshPromo on the previous back stack entry's saved state before acting, so that
     * screen can read it when the user returns; with no previous entry the flag is skipped and the
     * action still runs. Then it opens code entry or asks the presenter to activate args.promo
     * with the offer name.
     */
    fun handlePromoAction(hasInsertCodeAction: Boolean) {
        findNavController().previousBackStackEntry?.savedStateHandle?.set(
            "refreshPromo",
            true
        )

        if (hasInsertCodeAction) {
            // No modal opens when the argument promo has no id.
            args.promo._id?.let {
                InsertPromoCodeModal().apply {
                    arguments = bundleOf("PROMO_ID" to it)
                    // this@PromoDetailFragment is required because inside apply, this is the
                    // modal.
                    promoCallback = InsertCodeCallback(this@PromoDetailFragment)
                    show(this@PromoDetailFragment.childFragmentManager, "InsertPromoCodeModal")
                }
            }
        } else {
            (presenter as PromoDetailContract.Presenter).activatePromo(
                args.promo._id,
                getOfferName(args)
            )
        }
    }

    fun copyToClipboard(text: CharSequence) {
        // Copies the text as a plain-text clip labeled text; the confirmation toast shows only
        // when the host is MainActivity.
        val clipboard = (activity?.getSystemService(Context.CLIPBOARD_SERVICE)) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        (activity as? MainActivity)?.showGreenToast("Codice copiato negli appunti")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
