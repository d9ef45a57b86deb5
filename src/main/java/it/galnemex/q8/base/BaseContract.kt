/*
 * Defines the contract between screens and their presenters: a view interface of UI actions and a
 * presenter base that holds its view only through a weak reference. Each OTP or sign-out request
 * shows the loader, calls one SDK method and subscribes two consumers, one for success and one for
 * error, that receive the presenter itself. The view-facing steps in these methods run only after
 * the fragment has stored itself in viewRef; before that, or after detach, `view?.` turns them
 * into no-ops. RxBasePresenter adds a disposable container that is created on first use and
 * cleared when the presenter is destroyed.
 */
package it.galnemex.q8.base

import android.annotation.SuppressLint
import app.dialog.GenericErrorFallbackConsumer
import app.dialog.GenericErrorRetryConsumer
import app.dialog.OtpDismissConsumer
import app.dialog.OtpRequiredConsumer
import app.dialog.SignOutAction
import app.dialog.SimpleResponseErrorConsumer
import app.dialog.ThrowableErrorToastConsumer
import app.dialog.ThrowableGenericErrorConsumer
import io.reactivex.disposables.CompositeDisposable
import it.obtaria.galnemex.StarQ8Sdk
import it.galnemex.q8.app.main.pay.modals.OtpModalType
import java.lang.ref.WeakReference

interface BaseContract {

    interface BaseView {

        /**
         * The default asks for a four-digit code; BaseFragment forwards next, together with the
         * entered code, to the presenter's checkOtp.
         */
        fun openOtpModal(otpModalType: OtpModalType = OtpModalType.FOUR_DIGITS, next: () -> Unit)
        fun dismissOtpModal()

        fun showGenericError()
        fun showErrorToast(message: String?)
        fun showGreenToast(message: String)
        fun showLoader(isLoading: Boolean)
        fun goToAccess()
    }

    abstract class BasePresenter<V : BaseView> {
        /**
         * Set by BaseFragment in onViewCreated and cleared in onDestroyView. A weak reference
         * keeps a presenter that outlives its view from keeping that view reachable.
         */
        var viewRef: WeakReference<V>? = null

        /**
         * Null when no reference has been set or the referenced view has been garbage-collected.
         */
        val view: V?
            get() = viewRef?.get()

        open fun onViewAttach() {

        }

        open fun onViewDetach() {

        }

        open fun onDestroy() {}

        /** Runs the block on the view, if one is attached. */
        fun viewSafety(block: V.() -> Unit) {
            view?.block()
        }

        /**
         * Only the loader is shown here; the success and error consumers are built with this
         * presenter, so they reach the view through it rather than through a captured reference.
         */
        fun checkIfOtpIsNeeded(otpModalType: OtpModalType = OtpModalType.FOUR_DIGITS, next: () -> Unit) {
            view?.showLoader(true)

            StarQ8Sdk.API()
                .verificaOtp()
                .subscribe(
                    OtpRequiredConsumer(this, otpModalType, next),
                    GenericErrorFallbackConsumer(this)
                )

        }

        @SuppressLint("CheckResult")
        fun checkOtp(otp: String, next: () -> Unit) {
            // The code and next both go to OtpDismissConsumer; the error path goes to
            // GenericErrorRetryConsumer.
            view?.showLoader(true)

            StarQ8Sdk.API()
                .confermaOtp(otp)
                .subscribe(
                    OtpDismissConsumer(this, next),
                    GenericErrorRetryConsumer(this)
                )
        }

        @SuppressLint("CheckResult")
        fun logOut() {
            view?.showLoader(true)

            StarQ8Sdk.API()
                .logoff()
                .subscribe(
                    SignOutAction(this),
                    ThrowableErrorToastConsumer(this)
                )
        }

        @SuppressLint("CheckResult")
        fun sendOtp() {
            view?.showLoader(true)

            StarQ8Sdk.API()
                .richiediOtp()
                .subscribe(
                    SimpleResponseErrorConsumer(this),
                    ThrowableGenericErrorConsumer(this)
                )
        }
    }

    abstract class RxBasePresenter<V : BaseView> : BasePresenter<V>() {

        /**
         * The container is created only on first access to compositeDisposable, so a presenter
         * that never subscribes never allocates one.
         */
        private val compositeDisposableLazy: Lazy<CompositeDisposable> = lazy(CompositeDisposableFactory)

        val compositeDisposable: CompositeDisposable
            get() = compositeDisposableLazy.value

        override fun onDestroy() {
            // RxJava's clear disposes everything added so far but leaves the container usable. No
            // super call is needed, because BasePresenter.onDestroy is empty.
            compositeDisposable.clear()
        }

        companion object {
            /**
             * A singleton object of function type serves as the lazy initializer, so every
             * presenter shares it while each still gets its own CompositeDisposable.
             */
            object CompositeDisposableFactory : () -> CompositeDisposable {
                override fun invoke(): CompositeDisposable {
                    return CompositeDisposable()
                }
            }
        }
    }

    /**
     * Wraps a lambda in a named class whose invoke only forwards to it.
     */
    class OtpNextAction(private val next: () -> Unit) : () -> Unit {
        override fun invoke() {
            next()
        }
    }
}
