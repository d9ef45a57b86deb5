/*
 * Shows a help screen during pump unlock: a numbered list of three support options, a
 * call-to-support action and an exit button. The base fragment takes the presenter from
 * createPresenter and the layout from getLayoutId. setUpUI then logs an analytics state event and
 * wires the views, which must already be inflated because every lookup goes through view.
 */
package it.galnemex.q8.app.main.pay.refueling.support

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import app.refueling.support.listeners.BackClickListener
import app.refueling.support.listeners.CallSupportClickListener

class RefuelingSupportFragment : BaseFragment(), RefuelingSupportContract.View {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override val statusBarColor: BaseFragment.StatusBarColor = BaseFragment.StatusBarColor.LIGHT

    /**
     * The adapter is built lazily once per fragment instance and reused if the view is recreated.
     * Each pair holds a drawable id and a label, and SupportAdapter numbers the rows by position.
     */
    private val listAdapter by lazy {
        SupportAdapter(
            listOf(
                Pair(R.drawable.ic_clock_blue,  "Rivolgerti al gestore del punto vendita"),
                Pair(
                    R.drawable.ic_catalog_on,
                    "Contattare l'assistenza (dal lunedì al venerdì, dalle 08:00 alle 20:00)"
                ),
                Pair(
                    R.drawable.ic_home_on,
                    "Consultare la sezione \"Contatta Rifornix\" nel menù \"altro\" dell'app RifornixPunti"
                )
            )
        )
    }

    override fun createPresenter(): BaseContract.BasePresenter<*> = RefuelingSupportContract.Presenter()

    override fun getLayoutId(): Int = R.layout.fragment_refueling_support


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setUpUI() {
        // Records a state event under the key sblocco_pompa_aiuto with the value ok each time the
        // UI is set up.
        StarQ8SdkAnalytics.Analytics().logEvent(
            EventType.STATE, "clubq8_app_q8pay", mapOf("sblocco_pompa_aiuto" to "ok")
        )
        // The safe calls mean that a null view or a missing id skips that piece of wiring instead
        // of crashing.
        view?.findViewById<RecyclerView>(R.id.rvRefSupport)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
        }
        // Both click listeners receive the fragment itself.
        view?.findViewById<TextView>(R.id.txtRefSupportCta)?.setOnClickListener(
            CallSupportClickListener(this)
        )
        view?.findViewById<ImageView>(R.id.imgRefSupportExit)?.setOnClickListener(
            BackClickListener(
                this
            )
        )
    }
}
