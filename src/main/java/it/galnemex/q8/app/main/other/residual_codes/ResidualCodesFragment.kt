/*
 * Screen that lists a store's residual codes, loaded through the presenter into the adapter. Row
 * taps come back here: the top card may open ResidualCodeModal, and the action button starts an
 * SDK regenerate or generate call. Cancelling from the modal starts an SDK cancel call. Each SDK
 * call shows the loader first and subscribes consumers that wrap the presenter. Every list update
 * goes through updateList, which toggles the empty state and the refund button before swapping the
 * adapter's items.
 */
package it.galnemex.q8.app.main.other.residual_codes

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.residual.callbacks.BackClickListener
import app.residual.callbacks.PresenterErrorConsumer
import app.residual.callbacks.PresenterErrorToastConsumer
import app.residual.callbacks.PresenterGenericErrorConsumer
import app.residual.callbacks.RefundLinkClickListener
import app.residual.callbacks.ResidualCodeLoadConsumer
import app.residual.callbacks.ResidualCodeRefreshConsumer
import app.residual.callbacks.ResidualRefreshListener
import app.residual.callbacks.SimpleResponseConsumer
import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.analytics.analytics.EventType
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics
import it.q8.app.clubq8.R
import it.galnemex.q8.app.main.other.residual_codes.modals.ResidualCodeModal
import it.galnemex.q8.app.main.other.residual_codes.models.ResidualData
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment

class ResidualCodesFragment : BaseFragment(), ResidualCodesContract.View,
    ResidualCodeModal.ResidualCodeInterface, ResidualCodesAdapter.ResidualClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_residual_codes
    }

    override fun createPresenter(): BaseContract.BasePresenter<*> {
        return ResidualCodesContract.Presenter()
    }

    override val presenter: ResidualCodesContract.Presenter get() = super.presenter as ResidualCodesContract.Presenter

    /**
     * Built on first access with an empty list and this fragment as its click listener.
     */
    private val adapter: ResidualCodesAdapter by lazy {
        ResidualCodesAdapter(arrayListOf(), this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.requireView().findViewById<RecyclerView>(R.id.rvResidualCodes).adapter = adapter
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).setOnRefreshListener(ResidualRefreshListener(this))
        this.requireView().findViewById<ImageView>(R.id.imgResidualCodesBack)?.setOnClickListener(
            BackClickListener(this))
        this.requireView().findViewById<AppCompatButton>(R.id.btnResidual)?.setOnClickListener(
            RefundLinkClickListener(this))

        // Starts the first load each time the view is created; the swipe listener set above
        // triggers later reloads.
        presenter.loadResidualCodes(false, null)
        StarQ8SdkAnalytics.Analytics().logEvent(EventType.STATE, "clubq8_app_pagine", mapOf("credito_codici_residui" to "ok"))
    }

    override fun onCodeCliecked(residual: ResidualData) {
        val presenter = this.presenter
        // Only active or expired codes open the detail modal; other statuses ignore the tap.
        if (residual.status == ResidualData.ResidualCodeStatus.ActiveCode ||
                residual.status == ResidualData.ResidualCodeStatus.ExpiredCode)
            presenter.view?.showCodeModal(residual)

    }

    // Expired codes are regenerated, stores without a code get a new one
    override fun onGenerateClicked(residual: ResidualData) {
        val presenter = this.presenter
        // Any status other than ExpiredCode or NoCode does nothing. The loader is shown before the
        // key check, so a missing code number or store code goes straight to the generic error.
        if (residual.status == ResidualData.ResidualCodeStatus.ExpiredCode) {
            presenter.view?.showLoader(true)
            residual.residualCode.codeNumber?.let {
                // Regeneration needs the existing code number and ends in a load consumer.
                // Generation below needs the store code and ends in a refresh consumer, with
                // different error consumers for each.
                StarQ8Sdk.API().rigeneraResiduo(it, "").subscribe(
                    ResidualCodeLoadConsumer(presenter),
                    PresenterErrorToastConsumer(presenter)
                )
            }?: run {
                presenter.view?.showGenericError()
            }
        } else if (residual.status == ResidualData.ResidualCodeStatus.NoCode) {
            presenter.view?.showLoader(true)
            residual.storeCode?.let {
                StarQ8Sdk.API().generaResiduo(it).subscribe(
                    ResidualCodeRefreshConsumer(presenter),
                    PresenterGenericErrorConsumer(presenter)
                )
            } ?: run {
                presenter.view?.showGenericError()
            }
         }
    }
    /**
     * Called from the modal with the code to cancel; the outcome goes to SimpleResponseConsumer or
     * PresenterErrorConsumer.
     */
    override fun cancelCodeRequest(code: String) {
        val presenter = this.presenter
        presenter.view?.showLoader(true)
        StarQ8Sdk.API().annullaResiduo(code, "").subscribe(
            SimpleResponseConsumer(presenter),
            PresenterErrorConsumer(presenter)
        )
    }

    override fun showCodeModal(generatedCode: ResidualData) {
        ResidualCodeModal().apply {
            // The expiry is passed as its time value, or null when there is no expiry. EXPIRED_KEY
            // tells the modal whether the code has already expired.
            arguments = bundleOf(
                Pair("AMOUNT_KEY", generatedCode.residualCode.codeAmount),
                Pair("CODE_KEY", generatedCode.residualCode.codeNumber),
                Pair("EXPIRY_KEY", generatedCode.residualCode.expiry?.time),
                Pair("ADDRESS_KEY", generatedCode.storeAddress),
                Pair("EXPIRED_KEY", generatedCode.status == ResidualData.ResidualCodeStatus.ExpiredCode),
            )
        }.show(childFragmentManager, "ResidualCodeModal")
    }

    override fun updateList(list: ArrayList<ResidualData>) {
        // If the empty group isn't found, the refund button is not changed either, because both
        // updates happen inside this block. An empty list shows the empty group and hides the
        // button, and a non-empty list does the opposite.
        this.view?.findViewById<Group?>(R.id.groupEmpty)?.run {
            this.visibility = if (list.isEmpty()) {
                this@ResidualCodesFragment.requireView().findViewById<AppCompatButton>(R.id.btnResidual)?.visibility = View.GONE
                View.VISIBLE
            }
            else {
                this@ResidualCodesFragment.requireView().findViewById<AppCompatButton>(R.id.btnResidual)?.visibility = View.VISIBLE
                View.GONE
            }
        }
        adapter.apply {
            // The whole list is replaced, so a full data-set notification follows.
            items = list
            notifyDataSetChanged()
        }
    }

    override fun showLoader(status: Boolean) {
        super.showLoader(status)
        // Hiding the loader also stops the swipe-to-refresh spinner. Showing it leaves the spinner
        // unchanged.
        if (!status)
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing = false
    }

    override fun onDestroyView() {
        // Clears any loader and refresh spinner before the view is torn down.
        showLoader(false)
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
