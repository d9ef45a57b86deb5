/*
 * Shows a fixed summary screen for the refueling detail when there is nothing to list: on setup it
 * logs one analytics state event and wires the close button to the host activity's back handling,
 * while the presenter and layout come from createPresenter and getLayoutId.
 */
package it.galnemex.q8.app.main.pay.refueling.detail.empty

import androidx.appcompat.widget.AppCompatButton
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment

class RefuelingEmptyDetailFragment: BaseFragment(),
    RefuelingEmptyDetailContract.View {
    override val statusBarColor = StatusBarColor.LIGHT

    override fun createPresenter(): BaseContract.BasePresenter<*> {
        return RefuelingEmptyDetailContract.Presenter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_refueling_empty_detail
    }

    override fun setUpUi() {
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.STATE, "clubq8_app_q8pay", mapOf("sblocco_pompa_riepilogo" to "ok"))

        // Safe calls mean a missing view or button leaves the screen without a close action
        // instead of crashing.
        view?.findViewById<AppCompatButton>(R.id.btnRefEmptyDetailClose)?.run {
            setOnClickListener { activity?.onBackPressed() }
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
