/*
 * Shows the latest privacy policy and records the user's answer to it. When the view is created it
 * loads the policy through the SDK off the main thread and delivers the result on the main thread
 * to consumers that wrap the presenter. It also wires the acceptance checkbox and the policy link.
 * The confirm button opens LatestPrivacyModal, and the modal's callback picks either the reject
 * request or the modify request. Every request's disposable is kept in the presenter's
 * compositeDisposable.
 */
package it.galnemex.q8.app.main.latest_privacy

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.navigation.fragment.findNavController

import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textview.MaterialTextView

import app.handlers.privacy.ConfirmEnableListener
import app.handlers.privacy.PrivacyErrorConsumer
import app.handlers.privacy.PrivacyErrorHandlerConsumer
import app.handlers.privacy.PrivacyFailureConsumer
import app.handlers.privacy.PrivacyLinkClickListener
import app.handlers.privacy.PrivacyPolicyConsumer
import app.handlers.privacy.PrivacyResultConsumer
import app.handlers.privacy.PrivacySimpleResponseConsumer

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import it.obtaria.galnemex.StarQ8Sdk
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.makeLinks
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.ext.setOnDebouncedClickListener
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment

class LatestPrivacyFragment : BaseFragment(), LatestPrivacyContract.View {

    /**
     * onViewCreated and the confirm callback cast the presenter to
     * LatestPrivacyContract.Presenter, so returning any other presenter type here makes those
     * casts throw ClassCastException.
     */
    override fun createPresenter(): BaseContract.BasePresenter<*> = LatestPrivacyContract.Presenter()

    override fun getLayoutId(): Int = R.layout.fragment_new_privacy

    /**
     * Navigate to the main screen.
     */
    override fun goToHome() {
        findNavController().navigateSafe(R.id.action_newPrivacy_to_main)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**View Initialization
     *  Load the latest privacy, init the acceptance checkbox and the confirm button
     *  Init the clickable "Privacy's Informative"
     *
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val privacyPresenter = presenter as LatestPrivacyContract.Presenter
        // The loader is shown before the request starts; the safe call makes this a no-op when the
        // presenter has no view attached.
        privacyPresenter.view?.showLoader(true)
        // The request runs on the io scheduler and results come back on the main thread so the
        // consumers can touch views. On success the policy goes to PrivacyPolicyConsumer and on
        // error to PrivacyFailureConsumer.
        privacyPresenter.compositeDisposable.add(
            StarQ8Sdk.API()
                .privacyFromHub()
                .subscribeOn(
                    Schedulers.io()
                )
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe(
                    PrivacyPolicyConsumer(
                        privacyPresenter
                    ),
                    PrivacyFailureConsumer(
                        privacyPresenter
                    )
                )
        )

        // Checkbox changes go to a listener that holds this fragment, so the listener can act on
        // the fragment's views.
        requireView().findViewById<MaterialCheckBox>(R.id.cbAcceptance)
            .setOnCheckedChangeListener(
                ConfirmEnableListener(
                    this
                )
            )

        val btnConfirm =
            requireView().findViewById<AppCompatButton>(R.id.btnConfirm)
        btnConfirm.setOnDebouncedClickListener {
            // Each tap builds a new modal and sets its callback before showing it, so the callback
            // always points at this fragment's presenter.
            val modal = LatestPrivacyModal()
            modal.confirmListener = { approved, marketing, profiling ->
                if (!approved) {
                    val presenter = (presenter as LatestPrivacyContract.Presenter)
                    presenter.view?.showLoader(true)
                    presenter.compositeDisposable.add(
                        StarQ8Sdk.API()
                            .rejectPrivacy()
                            .subscribeOn(
                                Schedulers.io()
                            )
                            .observeOn(
                                AndroidSchedulers.mainThread()
                            )
                            .subscribe(
                                PrivacySimpleResponseConsumer(
                                    presenter
                                ),
                                PrivacyErrorConsumer(
                                    presenter
                                )
                            )
                    )
                } else {
                    // On approval the first flag is always true, and marketing and profiling come
                    // from the modal's checkboxes. The fourth flag keeps the user's current
                    // third-party consent, or false when the user or privacy is null. Example:
                    // marketing checked, profiling unchecked, no user gives modificaPrivacy(true,
                    // true, false, false).
                    val presenter = (presenter as LatestPrivacyContract.Presenter)
                    presenter.view?.showLoader(true)
                    presenter.compositeDisposable.add(
                        StarQ8Sdk.API()
                            .modificaPrivacy(
                                true,
                                marketing,
                                profiling,
                                presenter.user?.privacy?.consensoTerzePartiGranted ?: false
                            )
                            .subscribeOn(
                                Schedulers.io()
                            )
                            .observeOn(
                                AndroidSchedulers.mainThread()
                            )
                            .subscribe(
                                PrivacyResultConsumer(
                                    presenter
                                ),
                                PrivacyErrorHandlerConsumer(
                                    presenter
                                )
                            )
                    )

                }
            }
            // The modal is attached to the parent fragment manager under a fixed tag.
            modal.show(parentFragmentManager, "new privacy modal")
        }
        // The cast to TextView lets the makeLinks extension be called on the view.
        val v = requireView().findViewById<MaterialTextView>(R.id.tvPrivacyacceptance) as TextView

        // Only the informativa_privacy text inside the label becomes clickable, and its click goes
        // to PrivacyLinkClickListener with this fragment.
        v.makeLinks(
            Pair(
                v.resources.getString(R.string.informativa_privacy),
                PrivacyLinkClickListener(
                    this
                )
            )
        )
    }


}
