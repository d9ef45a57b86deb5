/*
 * Feeds a RecyclerView with promo cards and builds one of two row layouts for each promo, filled
 * from the Promo fields. getItemViewType maps each promo's homeBlockType to view type 5 or 6.
 * onCreateViewHolder inflates the matching layout into a StandardViewHolder or VisualViewHolder,
 * and onBindViewHolder hands the promo and both callbacks to that holder through
 * BindableViewHolder. On every bind each holder first resets colours, backgrounds and
 * visibilities. It then picks the validity text from used, endAt and expiringAt, and the
 * call-to-action look and action from ctaBtn. The promos list is read on every adapter call, so
 * its positions must match what the RecyclerView was last told.
 */
package it.galnemex.q8.app.main.foryou.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import it.q8.app.clubq8.R
import it.galnemex.q8.app.GlideApp
import it.galnemex.q8.data.models.Promo
import it.galnemex.q8.ext.BindPromoStandard1
import it.galnemex.q8.ext.BindPromoStandard2
import it.galnemex.q8.ext.BindPromoStandard3
import it.galnemex.q8.ext.BindPromoStandard4
import it.galnemex.q8.ext.BindPromoStandard5
import it.galnemex.q8.ext.BindPromoStandard6
import it.galnemex.q8.ext.BindPromoStandard7
import it.galnemex.q8.ext.BindPromoStandard8
import it.galnemex.q8.ext.BindPromoVisual1
import it.galnemex.q8.ext.BindPromoVisual2
import it.galnemex.q8.ext.BindPromoVisual3
import it.galnemex.q8.ext.BindPromoVisual4
import it.galnemex.q8.ext.BindPromoVisual5
import it.galnemex.q8.ext.BindPromoVisual6
import it.galnemex.q8.ext.BindPromoVisual7
import it.galnemex.q8.ext.BindPromoVisual8
import it.galnemex.q8.ext.hide
import it.galnemex.q8.ext.removeOnDebouncedClickListener
import it.galnemex.q8.ext.setOnDebouncedClickListener
import it.galnemex.q8.ext.toString
import java.util.Date

/**
 * Adapter for the promo list. Each promo is shown either as a standard card or as a visual card,
 * chosen by its homeBlockType. The listener receives taps on the whole row. The ctaListener
 * receives taps on the call-to-action button, together with two flags: openInsertCode and copyCode.
 */
class PromoListAdapter(
    var promos: List<Promo>,
    val listener: (Promo) -> Unit,
    val ctaListener: (Promo, openInsertCode: Boolean, copyCode: Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Counts the current promos list, so assigning a new list only shows on screen once the
     * RecyclerView is notified of the change.
     */
    override fun getItemCount(): Int {
        return promos.size
    }

    /**
     * Compares homeBlockType with each block type's value, ignoring case, and returns 5 for a
     * standard card or 6 for a visual card. onCreateViewHolder depends on these two numbers.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            // A position out of range gives null through getOrNull, and a null or unmatched type
            // falls through to the throw. So every promo in the list must carry one of the two
            // block types. A value that differs from Visual.value only in letter case still gives
            // 6.
            promos.getOrNull(position)?.homeBlockType.equals(Promo.HomeBlockType.Standard.value, true) -> 5
            promos.getOrNull(position)?.homeBlockType.equals(Promo.HomeBlockType.Visual.value, true) -> 6
            else -> throw Exception("Wrong cell type!")
        }
    }

    /**
     * The cast holds for every holder this adapter creates, because both holder classes implement
     * BindableViewHolder. The promo is read by index at bind time, so the list must still hold
     * that position.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as BindableViewHolder).bind(
            promo = promos[position],
            listener = listener,
            ctaListener = ctaListener
        )
    }

    /**
     * Inflates the layout for the view type chosen by getItemViewType without attaching it,
     * leaving the RecyclerView to add the row. Passing the parent still applies the layout's own
     * parameters.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            5 -> StandardViewHolder(
                itemView = LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.view_item_promo_standard,
                    viewGroup,
                    false
                )
            )
            // Type 6 is the only one that gets the visual layout; every other number builds a
            // standard card.
            6 -> VisualViewHolder(
                itemView = LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.view_item_promo_visual,
                    viewGroup,
                    false
                )
            )
            else -> StandardViewHolder(
                itemView = LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.view_item_promo_standard,
                    viewGroup,
                    false
                )
            )
        }
    }

    /**
     * Gives onBindViewHolder one call that fills either card type without knowing which it has.
     * Each implementation must set every view it touches, because holders are reused for other
     * promos.
     */
    interface BindableViewHolder {
        fun bind(
            promo: Promo,
            listener: (Promo) -> Unit,
            ctaListener: (Promo, openInsertCode: Boolean, copyCode: Boolean) -> Unit
        )
    }

    /**
     * Fills the standard card: image, title, excerpt, a reward slot, the validity line and the
     * call-to-action block, and finally the row tap.
     */
    inner class StandardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), BindableViewHolder {
        override fun bind(
            promo: Promo,
            listener: (Promo) -> Unit,
            ctaListener: (Promo, openInsertCode: Boolean, copyCode: Boolean) -> Unit
        ) {
            itemView.run {
                // Glide shows the totem drawable until promo.imageDisplay loads into ivImage. A
                // new request on the same view replaces one started by an earlier bind of this
                // recycled row.
                GlideApp.with(itemView).load(promo.imageDisplay).placeholder(R.drawable.totem).into(findViewById<ShapeableImageView>(R.id.ivImage))
                // The corner radius comes from the corner_radius_promo_image dimension on each
                // bind, so all four corners of ivImage are rounded whatever the layout declares.
                findViewById<ShapeableImageView>(R.id.ivImage).shapeAppearanceModel = ShapeAppearanceModel.Builder().setAllCornerSizes(resources.getDimension(R.dimen.corner_radius_promo_image)).build()
                findViewById<AppCompatTextView>(R.id.txtTitle).text = promo.label ?: ""
                findViewById<AppCompatTextView>(R.id.txtDescription).text = promo.excerpt
                // The reward slot shows one of three things, with rewardType compared ignoring
                // case: the custom reward text, a star count with a star icon at the end, or else
                // the promo logo in ivExtra with the text hidden.
                if (promo.rewardType.equals(Promo.RewardType.Custom.value, true)) {
                    findViewById<AppCompatTextView>(R.id.txtExtra).visibility = View.VISIBLE
                    findViewById<AppCompatImageView>(R.id.ivExtra).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.txtExtra).text = promo.rewardCustom
                    // Clearing the compound drawables removes any star that a Stars promo left on
                    // this reused text view.
                    findViewById<AppCompatTextView>(R.id.txtExtra).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                } else if (promo.rewardType.equals(Promo.RewardType.Stars.value, true)) {
                    findViewById<AppCompatTextView>(R.id.txtExtra).visibility = View.VISIBLE
                    findViewById<AppCompatImageView>(R.id.ivExtra).visibility = View.GONE
                    findViewById<AppCompatTextView>(R.id.txtExtra).text = promo.rewardStars
                    // The star goes in the relative end slot. In a left-to-right layout it sits
                    // after the count, and under right-to-left it moves to the other side.
                    findViewById<AppCompatTextView>(R.id.txtExtra).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_star), null)
                } else {
                    findViewById<AppCompatTextView>(R.id.txtExtra).visibility = View.GONE
                    findViewById<AppCompatImageView>(R.id.ivExtra).visibility = View.VISIBLE
                    // Any rewardType other than Custom or Stars, including null, lands here and
                    // loads promo.logo.
                    GlideApp.with(itemView).load(promo.logo).into(findViewById<AppCompatImageView>(R.id.ivExtra))
                }
                // The clock and the validity colour are reset to the plain state first, and only
                // the expiring branch below turns them red and visible. This way a recycled row
                // never carries red text into a promo that isn't expiring.
                findViewById<AppCompatImageView>(R.id.ivClock).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.txtValidity).setTextColor(ContextCompat.getColor(context, R.color.brown_grey_eleven))
                // With no end date there is no validity line at all. With an end date, the text
                // depends on used and expiringAt, and every variant formats endAt as
                // day/month/year.
                if (promo.endAt == null) findViewById<AppCompatTextView>(R.id.txtValidity).visibility = View.GONE
                else {
                    findViewById<AppCompatTextView>(R.id.txtValidity).visibility = View.VISIBLE
                    // used picks between the two text families; expiringAt only matters while the
                    // promo is unused.
                    if (!promo.used) {
                        // expiringAt marks when the warning starts. Once the current time is past
                        // it, an unused promo shows the expiring text in red with the clock. For
                        // example, if expiringAt falls two days before endAt, on the day between
                        // them the row reads as expiring with the endAt date. On the day before
                        // expiringAt it reads as valid until that same date.
                        if (promo.expiringAt != null && Date().after(promo.expiringAt)) {
                            findViewById<AppCompatTextView>(R.id.txtValidity).text = context.getString(R.string.for_you_card_expiring, promo.endAt?.toString("dd/MM/yyyy"))
                            findViewById<AppCompatTextView>(R.id.txtValidity).setTextColor(ContextCompat.getColor(context, R.color.red))
                            findViewById<AppCompatImageView>(R.id.ivClock).visibility = View.VISIBLE
                        } else {
                            findViewById<AppCompatTextView>(R.id.txtValidity).text = context.getString(R.string.for_you_card_valid_until, promo.endAt?.toString("dd/MM/yyyy"))
                        }
                    } else {
                        // A used promo always shows the usable-until text in the default colour,
                        // whatever expiringAt holds.
                        findViewById<AppCompatTextView>(R.id.txtValidity).text = context.getString(R.string.for_you_card_usable_until, promo.endAt?.toString("dd/MM/yyyy"))
                    }
                }
                // The CTA starts in the filled style with white text, and only the used branches
                // below switch it to the outlined cobalt style. The block is also made visible, so
                // a row hidden by SHOW_ONLY or REDIRECT on an earlier bind comes back.
                findViewById<AppCompatTextView>(R.id.txtCta).setTextColor(ContextCompat.getColor(context, R.color.white))
                findViewById<View>(R.id.vBackgroundCta).background = ContextCompat.getDrawable(context, R.drawable.rounded_cobalt_8)
                findViewById<AppCompatImageView>(R.id.ivCta).background = ContextCompat.getDrawable(context, R.drawable.dot_cobalt_border_white)
                findViewById<ConstraintLayout>(R.id.clCta).visibility = View.VISIBLE
                // The CTA hands the promo on with (openInsertCode, copyCode): the code modal for an
                // unused INSERISCI_CODICE, copy and open cta1Uri after use, else activation.
                when (promo.ctaBtn) {
                    Promo.PromoType.MI_INTERESSA.value -> {
                        // An unused promo gets the interest text and the heart icon, and a tap
                        // goes to the BindPromoStandard1 action built from ctaListener and this
                        // promo.
                        if (!promo.used) {
                            findViewById<AppCompatTextView>(R.id.txtCta).setText(R.string.promo_cta_im_interested)
                            findViewById<AppCompatImageView>(R.id.ivCta).setImageResource(R.drawable.ic_for_you_heart)
                            findViewById<ConstraintLayout>(R.id.clCta).setOnDebouncedClickListener(action = BindPromoStandard1(ctaListener, promo))
                        } else {
                            // After use the CTA depends on cta1Uri. If it is null or blank, the
                            // row keeps a passive label and the listener is removed. Otherwise it
                            // shows cta1Label and gets a new action.
                            if (promo.cta1Uri.isNullOrBlank()) {
                                findViewById<AppCompatTextView>(R.id.txtCta).setText(R.string.promo_cta_show_detail)
                                findViewById<AppCompatImageView>(R.id.ivCta).setImageResource(R.drawable.ic_for_you_heart_checked)
                                // Removing the listener matters because the block stays visible.
                                // Without it, a tap would still run an action set while this
                                // reused row showed another promo.
                                findViewById<ConstraintLayout>(R.id.clCta).removeOnDebouncedClickListener()
                            } else {
                                // cta1Label is shown as it is; a null label leaves the text empty.
                                findViewById<AppCompatTextView>(R.id.txtCta).text = promo.cta1Label
                                findViewById<AppCompatImageView>(R.id.ivCta).setImageResource(R.drawable.ic_for_you_store)
                                findViewById<ConstraintLayout>(R.id.clCta).setOnDebouncedClickListener(action = BindPromoStandard2(ctaListener, promo))
                            }
                            // Every used MI_INTERESSA row gets the outlined look from these three
                            // lines, whether or not it still has an action.
                            findViewById<AppCompatTextView>(R.id.txtCta).setTextColor(ContextCompat.getColor(context, R.color.cobalt))
                            findViewById<View>(R.id.vBackgroundCta).background = ContextCompat.getDrawable(context, R.drawable.rounded_cobalt20_stroke_8)
                            findViewById<AppCompatImageView>(R.id.ivCta).background = ContextCompat.getDrawable(context, R.drawable.dot_lime_border_white)
                        }
                    }
                    // Same shape as MI_INTERESSA: activation text and an arrow while unused. Once
                    // used, it shows a fixed activated label with no action, or a store label with
                    // the BindPromoStandard4 action when cta1Uri is set.
                    Promo.PromoType.ATTIVA_ORA.value -> {
                        if (!promo.used) {
                            findViewById<AppCompatTextView>(R.id.txtCta).setText(R.string.promo_cta_active_now)
                            findViewById<AppCompatImageView>(R.id.ivCta).setImageResource(R.drawable.ic_for_you_arrow_right)
                            findViewById<ConstraintLayout>(R.id.clCta).setOnDebouncedClickListener(action = BindPromoStandard3(ctaListener, promo))
                        } else {
                            if (promo.cta1Uri.isNullOrBlank()) {
                                findViewById<AppCompatTextView>(R.id.txtCta).setText(R.string.promo_cta_promo_activated)
                                findViewById<AppCompatImageView>(R.id.ivCta).setImageResource(R.drawable.ic_for_you_checkmark)
                                findViewById<ConstraintLayout>(R.id.clCta).removeOnDebouncedClickListener()
                            } else {
                                findViewById<AppCompatTextView>(R.id.txtCta).setText(R.string.promo_cta_show_store)
                                findViewById<AppCompatImageView>(R.id.ivCta).setImageResource(R.drawable.ic_for_you_store)
                                findViewById<ConstraintLayout>(R.id.clCta).setOnDebouncedClickListener(action = BindPromoStandard4(ctaListener, promo))
                            }
                            findViewById<AppCompatTextView>(R.id.txtCta).setTextColor(ContextCompat.getColor(context, R.color.cobalt))
                            findViewById<View>(R.id.vBackgroundCta).background = ContextCompat.getDrawable(context, R.drawable.rounded_cobalt20_stroke_8)
                            findViewById<AppCompatImageView>(R.id.ivCta).background = ContextCompat.getDrawable(context, R.drawable.dot_lime_border_white)
                        }
                    }
                    // For code promos, the used state shows promo.promoCode itself as the CTA
                    // text. Without cta1Uri it gets a check icon and no action; with cta1Uri it
                    // gets a store icon and the BindPromoStandard6 action.
                    Promo.PromoType.OTTIENI_CODICE.value -> {
                        if (!promo.used) {
                            findViewById<AppCompatTextView>(R.id.txtCta).setText(R.string.promo_cta_get_code)
                            findViewById<AppCompatImageView>(R.id.ivCta).setImageResource(R.drawable.ic_for_you_barcode)
                            findViewById<ConstraintLayout>(R.id.clCta).setOnDebouncedClickListener(action = BindPromoStandard5(ctaListener, promo))
                        } else {
                            findViewById<AppCompatTextView>(R.id.txtCta).text = promo.promoCode
                            if (promo.cta1Uri.isNullOrBlank()) {
                                findViewById<AppCompatImageView>(R.id.ivCta).setImageResource(R.drawable.ic_for_you_keyword_checkmark_circle)
                                findViewById<ConstraintLayout>(R.id.clCta).removeOnDebouncedClickListener()
                            } else {
                                findViewById<AppCompatImageView>(R.id.ivCta).setImageResource(R.drawable.ic_for_you_store)
                                findViewById<ConstraintLayout>(R.id.clCta).setOnDebouncedClickListener(action = BindPromoStandard6(ctaListener, promo))
                            }
                            findViewById<AppCompatTextView>(R.id.txtCta).setTextColor(ContextCompat.getColor(context, R.color.cobalt))
                            findViewById<View>(R.id.vBackgroundCta).background = ContextCompat.getDrawable(context, R.drawable.rounded_cobalt20_stroke_8)
                            findViewById<AppCompatImageView>(R.id.ivCta).background = ContextCompat.getDrawable(context, R.drawable.dot_lime_border_white)
                        }
                    }
                    // Follows the OTTIENI_CODICE pattern, but uses the insert-code text and icon
                    // while unused and the BindPromoStandard7 and BindPromoStandard8 actions.
                    Promo.PromoType.INSERISCI_CODICE.value -> {
                        if (!promo.used) {
                            findViewById<AppCompatTextView>(R.id.txtCta).setText(R.string.promo_cta_insert_code)
                            findViewById<AppCompatImageView>(R.id.ivCta).setImageResource(R.drawable.ic_for_you_insert_code)
                            // This is the only type that opens the code modal.
                            findViewById<ConstraintLayout>(R.id.clCta).setOnDebouncedClickListener(action = BindPromoStandard7(ctaListener, promo))
                        } else {
                            findViewById<AppCompatTextView>(R.id.txtCta).text = promo.promoCode
                            if (promo.cta1Uri.isNullOrBlank()) {
                                findViewById<AppCompatImageView>(R.id.ivCta).setImageResource(R.drawable.ic_for_you_keyword_checkmark_circle)
                                findViewById<ConstraintLayout>(R.id.clCta).removeOnDebouncedClickListener()
                            } else {
                                findViewById<AppCompatImageView>(R.id.ivCta).setImageResource(R.drawable.ic_for_you_store)
                                findViewById<ConstraintLayout>(R.id.clCta).setOnDebouncedClickListener(action = BindPromoStandard8(ctaListener, promo))
                            }
                            findViewById<AppCompatTextView>(R.id.txtCta).setTextColor(ContextCompat.getColor(context, R.color.cobalt))
                            findViewById<View>(R.id.vBackgroundCta).background = ContextCompat.getDrawable(context, R.drawable.rounded_cobalt20_stroke_8)
                            findViewById<AppCompatImageView>(R.id.ivCta).background = ContextCompat.getDrawable(context, R.drawable.dot_lime_border_white)
                        }
                    }
                    // SHOW_ONLY and REDIRECT both hide the CTA block, which leaves the row tap as
                    // the only action. A ctaBtn value that matches no case leaves the block as the
                    // reset above set it.
                    Promo.PromoType.SHOW_ONLY.value -> {
                        findViewById<ConstraintLayout>(R.id.clCta).hide()
                    }
                    Promo.PromoType.REDIRECT.value -> {
                        findViewById<ConstraintLayout>(R.id.clCta).hide()
                    }
                }

                // The row tap passes the promo to listener through the debounced helper. It is set
                // on every bind with the promo now shown captured in the lambda.
                itemView.setOnDebouncedClickListener { listener(promo) }
            }
        }
    }

    /**
     * Fills the visual card: background image, optional logo, the validity line in white, the same
     * call-to-action rules as the standard card on the vision views, and finally the row tap.
     */
    inner class VisualViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), BindableViewHolder {
        override fun bind(
            promo: Promo,
            listener: (Promo) -> Unit,
            ctaListener: (Promo, openInsertCode: Boolean, copyCode: Boolean) -> Unit
        ) {
            itemView.run {
                // cta1Label is written first as a default. Every ctaBtn case that shows the block
                // overwrites it, so it only stays under the hidden SHOW_ONLY and REDIRECT cases or
                // a ctaBtn that matches no case.
                findViewById<AppCompatTextView>(R.id.txtCtaVision).text = promo.cta1Label
                // group_76 is shown while imageBackground loads into ivBg.
                GlideApp.with(itemView).load(promo.imageBackground).placeholder(R.drawable.group_76).into(findViewById<AppCompatImageView>(R.id.ivBg))
                // A null or blank imageLogo hides ivSmallImage. Otherwise the view is shown,
                // loaded with group_77 as the fallback on failure, and rounded from
                // corner_radius_promo_visual_image.
                if (promo.imageLogo.isNullOrBlank()) findViewById<ShapeableImageView>(R.id.ivSmallImage).visibility = View.GONE
                else {
                    findViewById<ShapeableImageView>(R.id.ivSmallImage).visibility = View.VISIBLE
                    GlideApp.with(itemView).load(promo.imageLogo).error(R.drawable.group_77).into(findViewById<ShapeableImageView>(R.id.ivSmallImage))
                    findViewById<ShapeableImageView>(R.id.ivSmallImage).shapeAppearanceModel = ShapeAppearanceModel.Builder().setAllCornerSizes(resources.getDimension(R.dimen.corner_radius_promo_visual_image)).build()
                }
                // Unlike the standard card, the text here resets to white, and only the expiring
                // branch turns it red and shows the clock.
                findViewById<AppCompatImageView>(R.id.ivClockVision).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.txtValidityVision).setTextColor(ContextCompat.getColor(context, R.color.white))
                // Visibility follows endAt, but the text below is computed either way; when endAt
                // is null the line is hidden, so its text is not seen.
                findViewById<AppCompatTextView>(R.id.txtValidityVision).visibility = if (promo.endAt == null) View.GONE else View.VISIBLE
                // Same rule as the standard card. An unused promo past expiringAt shows the
                // expiring text with endAt, any other unused promo shows valid-until, and a used
                // promo shows usable-until.
                if (!promo.used) {
                    if (promo.expiringAt != null && Date().after(promo.expiringAt)) {
                        findViewById<AppCompatTextView>(R.id.txtValidityVision).text = context.getString(R.string.for_you_card_expiring, promo.endAt?.toString("dd/MM/yyyy"))
                        findViewById<AppCompatTextView>(R.id.txtValidityVision).setTextColor(ContextCompat.getColor(context, R.color.red))
                        findViewById<AppCompatImageView>(R.id.ivClockVision).visibility = View.VISIBLE
                    } else {
                        findViewById<AppCompatTextView>(R.id.txtValidityVision).text = context.getString(R.string.for_you_card_valid_until, promo.endAt?.toString("dd/MM/yyyy"))
                    }
                } else {
                    findViewById<AppCompatTextView>(R.id.txtValidityVision).text = context.getString(R.string.for_you_card_usable_until, promo.endAt?.toString("dd/MM/yyyy"))
                }
                findViewById<AppCompatTextView>(R.id.txtCtaVision).setTextColor(ContextCompat.getColor(context, R.color.white))
                findViewById<View>(R.id.vBackgroundCtaVision).background = ContextCompat.getDrawable(context, R.drawable.rounded_cobalt_8)
                findViewById<AppCompatImageView>(R.id.ivCtaVision).background = ContextCompat.getDrawable(context, R.drawable.dot_cobalt_border_white)
                // Shown again on every bind, so a row hidden by an earlier SHOW_ONLY or REDIRECT
                // promo reappears when it is reused.
                findViewById<ConstraintLayout>(R.id.clVisualCta).visibility = View.VISIBLE
                // Each branch mirrors the standard card's branch for the same ctaBtn but calls the
                // matching BindPromoVisual action instead of BindPromoStandard. As there, the used
                // states switch to the outlined cobalt style.
                when (promo.ctaBtn) {
                    Promo.PromoType.MI_INTERESSA.value -> {
                        if (!promo.used) {
                            findViewById<AppCompatTextView>(R.id.txtCtaVision).setText(R.string.promo_cta_im_interested)
                            findViewById<AppCompatImageView>(R.id.ivCtaVision).setImageResource(R.drawable.ic_for_you_heart)
                            findViewById<ConstraintLayout>(R.id.clVisualCta).setOnDebouncedClickListener(action = BindPromoVisual1(ctaListener, promo))
                        } else {
                            if (promo.cta1Uri.isNullOrBlank()) {
                                findViewById<AppCompatTextView>(R.id.txtCtaVision).setText(R.string.promo_cta_show_detail)
                                findViewById<AppCompatImageView>(R.id.ivCtaVision).setImageResource(R.drawable.ic_for_you_heart_checked)
                                findViewById<ConstraintLayout>(R.id.clVisualCta).removeOnDebouncedClickListener()
                            } else {
                                findViewById<AppCompatTextView>(R.id.txtCtaVision).text = promo.cta1Label
                                findViewById<AppCompatImageView>(R.id.ivCtaVision).setImageResource(R.drawable.ic_for_you_store)
                                findViewById<ConstraintLayout>(R.id.clVisualCta).setOnDebouncedClickListener(action = BindPromoVisual2(ctaListener, promo))
                            }
                            findViewById<AppCompatTextView>(R.id.txtCtaVision).setTextColor(ContextCompat.getColor(context, R.color.cobalt))
                            findViewById<View>(R.id.vBackgroundCtaVision).background = ContextCompat.getDrawable(context, R.drawable.rounded_cobalt20_stroke_8)
                            findViewById<AppCompatImageView>(R.id.ivCtaVision).background = ContextCompat.getDrawable(context, R.drawable.dot_lime_border_white)
                        }
                    }
                    Promo.PromoType.ATTIVA_ORA.value -> {
                        if (!promo.used) {
                            findViewById<AppCompatTextView>(R.id.txtCtaVision).setText(R.string.promo_cta_active_now)
                            findViewById<AppCompatImageView>(R.id.ivCtaVision).setImageResource(R.drawable.ic_for_you_arrow_right)
                            findViewById<ConstraintLayout>(R.id.clVisualCta).setOnDebouncedClickListener(action = BindPromoVisual3(ctaListener, promo))
                        } else {
                            if (promo.cta1Uri.isNullOrBlank()) {
                                // Here a used ATTIVA_ORA with no cta1Uri takes its label from
                                // for_you_card_active_promo, while the standard card uses
                                // promo_cta_promo_activated.
                                findViewById<AppCompatTextView>(R.id.txtCtaVision).setText(R.string.for_you_card_active_promo)
                                findViewById<AppCompatImageView>(R.id.ivCtaVision).setImageResource(R.drawable.ic_for_you_checkmark)
                                findViewById<ConstraintLayout>(R.id.clVisualCta).removeOnDebouncedClickListener()
                            } else {
                                findViewById<AppCompatTextView>(R.id.txtCtaVision).setText(R.string.promo_cta_show_store)
                                findViewById<AppCompatImageView>(R.id.ivCtaVision).setImageResource(R.drawable.ic_for_you_store)
                                findViewById<ConstraintLayout>(R.id.clVisualCta).setOnDebouncedClickListener(action = BindPromoVisual4(ctaListener, promo))
                            }
                            findViewById<AppCompatTextView>(R.id.txtCtaVision).setTextColor(ContextCompat.getColor(context, R.color.cobalt))
                            findViewById<View>(R.id.vBackgroundCtaVision).background = ContextCompat.getDrawable(context, R.drawable.rounded_cobalt20_stroke_8)
                            findViewById<AppCompatImageView>(R.id.ivCtaVision).background = ContextCompat.getDrawable(context, R.drawable.dot_lime_border_white)
                        }
                    }
                    Promo.PromoType.OTTIENI_CODICE.value -> {
                        if (!promo.used) {
                            findViewById<AppCompatTextView>(R.id.txtCtaVision).setText(R.string.promo_cta_get_code)
                            findViewById<AppCompatImageView>(R.id.ivCtaVision).setImageResource(R.drawable.ic_for_you_barcode)
                            findViewById<ConstraintLayout>(R.id.clVisualCta).setOnDebouncedClickListener(action = BindPromoVisual5(ctaListener, promo))
                        } else {
                            // A used code promo shows promoCode as the CTA text, as on the
                            // standard card, with the action depending only on cta1Uri.
                            findViewById<AppCompatTextView>(R.id.txtCtaVision).text = promo.promoCode
                            if (promo.cta1Uri.isNullOrBlank()) {
                                findViewById<AppCompatImageView>(R.id.ivCtaVision).setImageResource(R.drawable.ic_for_you_keyword_checkmark_circle)
                                findViewById<ConstraintLayout>(R.id.clVisualCta).removeOnDebouncedClickListener()
                            } else {
                                findViewById<AppCompatImageView>(R.id.ivCtaVision).setImageResource(R.drawable.ic_for_you_store)
                                findViewById<ConstraintLayout>(R.id.clVisualCta).setOnDebouncedClickListener(action = BindPromoVisual6(ctaListener, promo))
                            }
                            findViewById<AppCompatTextView>(R.id.txtCtaVision).setTextColor(ContextCompat.getColor(context, R.color.cobalt))
                            findViewById<View>(R.id.vBackgroundCtaVision).background = ContextCompat.getDrawable(context, R.drawable.rounded_cobalt20_stroke_8)
                            findViewById<AppCompatImageView>(R.id.ivCtaVision).background = ContextCompat.getDrawable(context, R.drawable.dot_lime_border_white)
                        }
                    }
                    Promo.PromoType.INSERISCI_CODICE.value -> {
                        if (!promo.used) {
                            findViewById<AppCompatTextView>(R.id.txtCtaVision).setText(R.string.promo_cta_insert_code)
                            findViewById<AppCompatImageView>(R.id.ivCtaVision).setImageResource(R.drawable.ic_for_you_insert_code)
                            // As on the standard card, this is the only type that opens the code
                            // modal.
                            findViewById<ConstraintLayout>(R.id.clVisualCta).setOnDebouncedClickListener(action = BindPromoVisual7(ctaListener, promo))
                        } else {
                            findViewById<AppCompatTextView>(R.id.txtCtaVision).text = promo.promoCode
                            if (promo.cta1Uri.isNullOrBlank()) {
                                findViewById<AppCompatImageView>(R.id.ivCtaVision).setImageResource(R.drawable.ic_for_you_keyword_checkmark_circle)
                                findViewById<ConstraintLayout>(R.id.clVisualCta).removeOnDebouncedClickListener()
                            } else {
                                findViewById<AppCompatImageView>(R.id.ivCtaVision).setImageResource(R.drawable.ic_for_you_store)
                                findViewById<ConstraintLayout>(R.id.clVisualCta).setOnDebouncedClickListener(action = BindPromoVisual8(ctaListener, promo))
                            }
                            findViewById<AppCompatTextView>(R.id.txtCtaVision).setTextColor(ContextCompat.getColor(context, R.color.cobalt))
                            findViewById<View>(R.id.vBackgroundCtaVision).background = ContextCompat.getDrawable(context, R.drawable.rounded_cobalt20_stroke_8)
                            findViewById<AppCompatImageView>(R.id.ivCtaVision).background = ContextCompat.getDrawable(context, R.drawable.dot_lime_border_white)
                        }
                    }
                    // Hiding only works because it runs after the VISIBLE set above; these two
                    // cases must stay after that reset.
                    Promo.PromoType.SHOW_ONLY.value -> {
                        findViewById<ConstraintLayout>(R.id.clVisualCta).hide()
                    }
                    Promo.PromoType.REDIRECT.value -> {
                        findViewById<ConstraintLayout>(R.id.clVisualCta).hide()
                    }
                }

                // The row tap on the visual card goes to the same listener with this promo,
                // independent of whether the CTA block is shown.
                itemView.setOnDebouncedClickListener { listener(promo) }
            }
        }
    }
}
