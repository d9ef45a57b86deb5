/*
 * Base screen for a partner detail page, built on fragment_base_partner and a BasePartnerContract
 * presenter. Subclasses implement populate, which onViewCreated runs first, and fill the layout
 * through the setters. setPartnerArgs renders the card and wires the CTA to the partner link. The
 * other two setters label the CTA button and its warning, and show or hide them together.
 */
package it.galnemex.q8.app.main.home.partners.base

import android.os.Bundle
import android.view.View
import androidx.core.text.HtmlCompat
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.loadImage
import app.main.home.partners.listeners.PartnerBackClickListener
import app.main.home.partners.listeners.PartnerLinkClickListener
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.ext.PartnerArgs
import kotlinx.android.synthetic.main.fragment_base_partner.*

abstract class BasePartnerFragment: BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_base_partner

    override fun createPresenter(): BaseContract.BasePresenter<*> {
        return BasePartnerContract.Presenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before the exit listener and super.onViewCreated, so the subclass fills its views
        // before base handling.
        populate()

        imgExit.setOnClickListener(PartnerBackClickListener(this))
        super.onViewCreated(view, savedInstanceState)
    }

    fun setMainCtaButtonTexts(txtCta: String, txtWarning: String) {
        partnerDetailCta.text = txtCta
        partnerWarning.text = txtWarning
    }

    fun setMainCtaButtonVisible(visible: Boolean) {
        partnerDetailCta.visibility = if (visible) View.VISIBLE else View.GONE
        // Gives the same result as the line above, so the warning's visibility always matches the
        // CTA's.
        partnerWarning.visibility = if (!visible) View.GONE else View.VISIBLE
    }

    fun setPartnerArgs(partnerArgs: PartnerArgs) {
        // Flag 0 is HtmlCompat's legacy mode, so the title, subtitle and promotion text may hold
        // HTML markup.
        txtCardTitle.text = HtmlCompat.fromHtml(partnerArgs.title, 0)
        txtCardSubtitle.text = HtmlCompat.fromHtml(partnerArgs.shortDesc, 0)
        imgCardLogo.loadImage(partnerArgs.cardLogo, false)
        cardBackground.loadImage(partnerArgs.cardBackground, true)
        // The counter is always hidden on this detail card.
        layoutCounter.visibility = View.GONE
        txtMeccanicaPromozione.text = HtmlCompat.fromHtml(partnerArgs.meccanicaPromo, 0)
        // Replaces any earlier CTA listener, so the CTA opens the link of the last partner passed
        // in.
        partnerDetailCta.setOnClickListener(PartnerLinkClickListener(this, partnerArgs))
    }

    abstract fun populate()

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
