/*
 * Shows a swipeable carousel of amounts and updates the main button and a description as the user
 * moves between pages. setupLists stores the amounts and their matching bonuses, builds the
 * adapter and wires a page listener. Both lists are read by page position, so the bonus list needs
 * at least as many entries as the amounts list. The confirm and back listeners are attached in
 * onViewCreated and are built from this fragment.
 */
package it.galnemex.q8.app.main.other.convert.step2

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.viewpager.widget.ViewPager
import com.binaryfork.spanny.Spanny
import it.galnemex.q8.ext.px
import it.galnemex.q8.app.main.pay.utils.PagerTransformer
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.q8.app.clubq8.R
import app.convert.bonus.click.BonusBackClickListener
import app.convert.bonus.click.BonusConfirmClickListener
import app.convert.bonus.click.ColorSpanProvider

class ChooseBonusFragment: BaseFragment(), ChooseBonusContract.View {

    /**
     * Set only by setupLists; reading it earlier throws.
     */
    lateinit var myAmountList: ArrayList<Int>
    lateinit var myBonusList: ArrayList<Int>
    lateinit var bonusPagerAdapter: BonusPagerAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta).setOnClickListener(BonusConfirmClickListener(this))
        requireView().findViewById<ImageView>(R.id.imgBack).setOnClickListener(BonusBackClickListener(this))
    }

    override fun createPresenter(): BaseContract.BasePresenter<*> {
        return ChooseBonusContract.Presenter()
    }

    /**
     * Calls requireView, so it must run after the view is created; each call also adds one more
     * page listener.
     */
    override fun setupLists(amountsList: ArrayList<Int>, bonusList: ArrayList<Int>) {
        this.myAmountList = amountsList
        this.myBonusList = bonusList

        bonusPagerAdapter = BonusPagerAdapter(amountsList, null)
        val viewPager = requireView().findViewById<ViewPager>(R.id.vpBonus)
        viewPager.adapter = bonusPagerAdapter
        // Keeps two pages on each side attached, so the neighbours shown through the side padding
        // are already built.
        viewPager.offscreenPageLimit = 2

        val displayMetrics = DisplayMetrics()
        this.activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        // Side padding that centers one page of 125 units on screen
        val controlPadding = (displayMetrics.widthPixels - 125.px) / 2

        viewPager.setPadding(
            controlPadding,
            0,
            controlPadding,
            0
        )
        viewPager.setPageTransformer(false, PagerTransformer(viewPager.context, false))

        requireView().findViewById<ViewPager>(R.id.vpBonus).addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // The selected page's amount decides the button label, so a zero entry turns the
                // step into a confirmation rather than a move forward.
                if(myAmountList[position] != 0) {
                    requireView().findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta).text = resources.getText(R.string.next)
                } else {
                    requireView().findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta).text = resources.getText(R.string.confirm)
                }

                if(myAmountList[position] != 0 && myBonusList[position] != 0) {
                    // The bonus is formatted into the description and then found again as text
                    // such as "5€", so only that part gets the span from ColorSpanProvider. If the
                    // formatted string lacks that exact text, no span is applied.
                    requireView().findViewById<TextView>(R.id.txtDescription).text =
                        Spanny(
                            getString(R.string.convert_bonus_description, myBonusList[position])
                        ).findAndSpan(
                            "${myBonusList[position]}€",
                            ColorSpanProvider(
                                this@ChooseBonusFragment
                            )
                        )
                    requireView().findViewById<TextView>(R.id.txtDescription).visibility = View.VISIBLE
                } else {
                    // INVISIBLE rather than GONE keeps the description's space, so the layout does
                    // not shift between pages.
                    requireView().findViewById<TextView>(R.id.txtDescription).visibility = View.INVISIBLE
                }
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_choose_bonus
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
