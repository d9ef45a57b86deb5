/*
 * Click handler that asks the partner fragment's presenter to open partnerArgs.partnerUrl. The
 * presenter is cast to BasePartnerContract.Presenter, and context!! requires the fragment to be
 * attached.
 */
package app.main.home.partners.listeners

import android.view.View

import it.galnemex.q8.app.main.home.partners.base.BasePartnerContract
import it.galnemex.q8.app.main.home.partners.base.BasePartnerFragment
import it.galnemex.q8.ext.PartnerArgs

class PartnerLinkClickListener(private val fragment: BasePartnerFragment, private val partnerArgs: PartnerArgs) : View.OnClickListener {

    override fun onClick(v: View?) =
        (fragment.presenter as BasePartnerContract.Presenter).openLink(fragment.context!!, partnerArgs.partnerUrl)

}
