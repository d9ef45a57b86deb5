/*
 * Confirm handler for the stars step of the conversion. It reads the value at the pager's current
 * page, stores it on the parent ConvertModal and logs it. If ConvertUtils gives more than one
 * amount for that value, it fills the bonus page's lists and slides the modal's pager to page 1.
 * Otherwise it logs no recharge method and converts at once.
 */
package app.convert.stars.listeners

import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8Analytics
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.convert.ConvertModal
import it.galnemex.q8.app.main.other.convert.ConvertUtils
import it.galnemex.q8.app.main.other.convert.step1.ChooseStarsFragment
import it.galnemex.q8.app.main.other.convert.step2.ChooseBonusFragment
import it.galnemex.q8.widgets.ClickableViewPager
import it.galnemex.q8.app.main.other.convert.step2.ChooseBonusContract

class ChooseStarsConfirmClickListener(val starsFragment: ChooseStarsFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        val amounts: List<Int>? = starsFragment.pagerAdapter?.amountList
        // position holds the amount value at the current page, not the index; getOrNull turns a
        // missing adapter or out-of-range page into a no-op.
        val position: Int? = amounts?.getOrNull(starsFragment
                .requireView().findViewById<ViewPager>(R.id.vpStars).currentItem)
        if (position != null) {
            // Nothing happens unless the parent fragment is a ConvertModal.
            val convertModal: ConvertModal? = starsFragment.getParentFragment() as? ConvertModal
            if (convertModal != null) {
                convertModal.stars = position
                val adobe: StarQ8Analytics = StarQ8SdkAnalytics.Analytics()
                adobe.logEvent(EventType.ACTION, "clubq8_app_converti", mapOf("converti_punti" to
                        position.toString()))
                if (ConvertUtils.getAmountList(position).size > 1) {
                    val bonusFragment: ChooseBonusFragment? = convertModal.pagerAdapter
                            .getRegisteredFragment(1) as? ChooseBonusFragment
                    if (bonusFragment != null) {
                        (bonusFragment.presenter as ChooseBonusContract.Presenter).selectedBonus = position
                        // 430 picks the default bonus list, 2580 the extended one, and any other
                        // value the single-zero list.
                        val bonusProducts: java.util.ArrayList<Int> = if (position == 430)
                            ConvertUtils.getDefaultBonusList() else if (position == 2580)
                            ConvertUtils.getExtendedBonusList() else ConvertUtils.getSingleZeroList()
                        (bonusFragment.presenter as ChooseBonusContract.Presenter).view?.setupLists(ConvertUtils
                                .getAmountList(position), bonusProducts)
                        // INVISIBLE keeps the description's space in the layout; the !! throws if
                        // the fragment has no view.
                        bonusFragment.getView()!!.findViewById<TextView>(R.id.txtDescription)
                                .setVisibility(View.INVISIBLE)
                    }
                    convertModal.getView()!!.findViewById<ClickableViewPager>(R.id
                            .vpRechargeWallet).setCurrentItem(1, true)
                } else {
                    StarQ8SdkAnalytics.Analytics().logEvent(EventType.ACTION, "clubq8_app_converti", mapOf
                    ("converti_metodo_ricarica" to "nessuno"))
                    // Only the stars are passed, and the other arguments stay null because no
                    // recharge method applies.
                    convertModal.performConvert(null, position, null, null)
                }
            }
        }
    }
}
