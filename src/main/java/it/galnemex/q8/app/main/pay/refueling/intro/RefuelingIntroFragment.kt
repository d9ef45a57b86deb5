/*
 * Shows a three-step refueling instruction list and forwards the payment context to the
 * column-choice screen. The navigation arguments (amount, payment method, token, pump data) are
 * read lazily through navArgs and passed unchanged into the next destination's directions when the
 * main button is tapped. setUpUI logs an analytics state event, binds a vertical RecyclerView to a
 * lazily built SupportAdapter, and hooks the exit image to back navigation.
 */
package it.galnemex.q8.app.main.pay.refueling.intro

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.pay.refueling.support.SupportAdapter
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment

class RefuelingIntroFragment: BaseFragment(),
    RefuelingIntroContract.View {
    override val statusBarColor = StatusBarColor.LIGHT
    /**
     * Built from the fragment's arguments bundle on first access; since fromBundle throws on a
     * missing key, reading it only inside the click handler defers any such failure to the tap.
     */
    val args: RefuelingIntroFragmentArgs by navArgs()

    /**
     * Each pair is an icon resource and its step text, shown in list order; being lazy on the
     * fragment, the same adapter is reused when the view is recreated.
     */
    private  val listAdapter by lazy { SupportAdapter(
        listOf(
            R.drawable.ic_clock_blue to "Scegli l'erogatore di rifornimento tra quelle disponibili",
            R.drawable.ic_catalog_on to "Attendi che l'app si connetta con l'erogatore che hai selezionato",
            R.drawable.ic_home_on to "Alza la pistola ed inizia il rifornimento. Una volta terminato riponila nell'erogatore"
        )
    ) }

    override fun createPresenter(): BaseContract.BasePresenter<*> {
        return RefuelingIntroContract.Presenter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_refueling_intro
    }

    override fun setUpUI() {
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.STATE, "clubq8_app_q8pay", mapOf("sblocco_pompa_istruzioni" to "ok"))

        view?.findViewById<RecyclerView>(R.id.rvRefIntro)?.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = listAdapter
        }

        view?.findViewById<AppCompatButton>(R.id.btnRefIntro)?.run {
            setOnClickListener {
                findNavController().navigate(
                    RefuelingIntroFragmentDirections.ActionRefuelingIntroToChooseColumn(
                        args.amount, args.paymentMethodEnum, args.paymentToken, args.pumpData
                    )
                )
            }
        }

        view?.findViewById<ImageView>(R.id.imgRefIntroExit)?.run {
            setOnClickListener { activity?.onBackPressed() }
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
