/*
 * Lets the user pick how many stars to convert, offering the presenter's starAmounts that do not
 * exceed the stored user's point balance. The amounts appear as pages of a StarsPagerAdapter. Each
 * selected page updates a description taken from durationMonths at the same index. It also sets
 * the primary button to confirm or next, depending on how many entries ConvertUtils.getAmountList
 * returns for that amount. The button's clicks go to ChooseStarsConfirmClickListener, which
 * receives this fragment.
 */
package it.galnemex.q8.app.main.other.convert.step1

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.viewpager.widget.ViewPager
import app.convert.stars.listeners.ChooseStarsConfirmClickListener
import app.convert.stars.listeners.ColorSpanProvider
import com.binaryfork.spanny.Spanny
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.px
import it.galnemex.q8.app.main.other.convert.ConvertUtils
import it.galnemex.q8.app.main.pay.utils.PagerTransformer
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.data.storage.Preferences

/**
 * Fragment che permette di scegliere l'importo della ricarica.
 */
class ChooseStarsFragment : BaseFragment(), ChooseStarsContract.View {

    companion object {
        /**
         * Index of the page shown first, used to fill the description and button before any page
         * change happens.
         */
        const val defaultPosition = 0
    }

    /**
     * Null until setupLists has run.
     */
    var pagerAdapter: StarsPagerAdapter? = null

    override fun getLayoutId(): Int =
        R.layout.fragment_choose_stars

    override fun createPresenter(): BaseContract.BasePresenter<*> {
        return ChooseStarsContract.Presenter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no stored user the balance is 0, so only amounts of 0 or less pass the filter
        // below.
        val pointsAmount = Preferences.user?.saldoPunti ?: 0

        (this.presenter as ChooseStarsContract.Presenter).view?.apply {
            // setupLists runs only if the presenter already holds a view. As an example, a balance
            // of 150 with amounts 50, 100 and 200 keeps 50 and 100, while durationMonths is passed
            // unchanged.
            setupLists((this@ChooseStarsFragment.presenter as ChooseStarsContract.Presenter).starAmounts.filter {it <= pointsAmount}, (this@ChooseStarsFragment.presenter as ChooseStarsContract.Presenter).durationMonths)

        }

        requireView()
            .findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta)
            .setOnClickListener(ChooseStarsConfirmClickListener(this))
    }

    /**
     * Creates a new adapter over amountsList and centres the pages. It then registers a listener
     * that reads both lists at the selected position, so rechargeList needs an entry for every
     * index of amountsList.
     */
    override fun setupLists(amountsList: List<Int>, rechargeList: ArrayList<Int>) {
        pagerAdapter = StarsPagerAdapter(
            amountsList
        )

        requireView()
            .findViewById<ViewPager>(R.id.vpStars)
            .apply {
                adapter = pagerAdapter
                offscreenPageLimit = 3

                //Layout adjustments
                val displayMetrics = DisplayMetrics()
                activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
                val width = displayMetrics.widthPixels
                val percentage = 125
                // Each side gets half of the width left after 125.px, which puts the current page
                // in the middle of the screen.
                val spaceInMiddle = width - percentage.px
                val margin = spaceInMiddle / 2
                setPadding(
                    margin, 0,
                    margin, 0
                )
                val mContext: Context = this.context
                setPageTransformer(false, PagerTransformer(mContext, false))

                // onPageSelected does not fire for the initial page, so page 0 is set up here. It
                // is skipped when the fragment has no context or either list is empty.
                if(this@ChooseStarsFragment.context != null) {
                    if(rechargeList.size > 0 && amountsList.size > 0) {
                        showDescription(rechargeList[defaultPosition])
                        updateButtonText(amountsList[defaultPosition])
                    }
                }
            }

        requireView()
            .findViewById<ViewPager>(R.id.vpStars)
            .addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    override fun onPageSelected(position: Int) {
                        // Reading at the same index in both lists throws if rechargeList is
                        // shorter than amountsList.
                        val timeSelected = rechargeList[position]
                        showDescription(timeSelected)
                        updateButtonText(amountsList[position])
                    }
                }
            )
    }

    /**
     * Necessario per la modifica del testo del bottone avanti/conferma.
     */
    private fun updateButtonText(amount: Int) {
        // Shows confirm when ConvertUtils.getAmountList returns exactly one entry for the amount,
        // and next for any other size, including zero.
        requireView()
            .findViewById<AppCompatButton>(R.id.btnMethodPrimaryCta)
            .setText(
                resources.getText(
                    if (ConvertUtils.getAmountList(amount).size == 1) R.string.confirm
                    else R.string.next
                )
            )
    }

    /**
     * Does nothing without a context. Otherwise it fills convert_stars_description with the amount
     * and colours the text formed by the amount and "€", for example "50€" for 50, using
     * ColorSpanProvider.
     */
    private fun showDescription(starsAmount: Int) {
        context?.apply {

            requireView()
                .findViewById<TextView>(R.id.txtDescription)
                .text =
                    Spanny(
                        (getString(R.string.convert_stars_description, starsAmount))
                    )
                        .findAndSpan(
                            starsAmount.toString() + "€",
                            ColorSpanProvider(this)
                        )

        }
    }
}
