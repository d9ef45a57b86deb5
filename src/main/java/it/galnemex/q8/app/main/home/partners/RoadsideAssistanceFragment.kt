/*
 * Roadside assistance partner page. It reads its navigation arguments and hands them to the base
 * fragment's setters to fill the card and show the CTA.
 */
package it.galnemex.q8.app.main.home.partners

import androidx.navigation.NavArgsLazy
import it.galnemex.q8.app.main.home.partners.base.BasePartnerFragment

class RoadsideAssistanceFragment : BasePartnerFragment() {
    /**
     * Built from the fragment's arguments on first read. Reading args before arguments are set
     * throws IllegalStateException.
     */
    private val argsLazy: NavArgsLazy<RoadsideAssistanceFragmentArgs> =
        NavArgsLazy(RoadsideAssistanceFragmentArgs::class) {
            arguments ?: throw IllegalStateException("Fragment $this has null arguments")
        }
    val args: RoadsideAssistanceFragmentArgs
        get() = argsLazy.value

    /**
     * Called by BasePartnerFragment.onViewCreated, so the views already exist here.
     */
    override fun populate() {
        setPartnerArgs(args.partner)
        setMainCtaButtonVisible(true)
        setMainCtaButtonTexts(args.txtCta, args.txtWarning)
    }

}
