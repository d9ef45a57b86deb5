/*
 * Shows a partner detail screen from navigation arguments, with the main call-to-action visible
 * and its label and warning taken from the optional text arguments.
 */
package it.galnemex.q8.app.main.home.partners

import androidx.navigation.fragment.navArgs
import it.galnemex.q8.app.main.home.partners.base.BasePartnerFragment

class ParclickDetailFragment : BasePartnerFragment() {

    private val args: ParclickDetailFragmentArgs by navArgs()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun populate() {
        setPartnerArgs(args.partner)
        setMainCtaButtonVisible(true)
        setMainCtaButtonTexts(args.txtCta, args.txtWarning)
    }

}
