package it.galnemex.q8.base

import io.reactivex.disposables.CompositeDisposable

/**
 * Gives subclasses a lazily created CompositeDisposable to hold Rx subscriptions. It is cleared in
 * onDestroy, before the superclass call, so subscriptions end with the fragment.
 */
open class RxRoundedBottomSheetDialogFragment : RoundedBottomSheetDialogFragment() {

    val compositeDisposable by lazy { CompositeDisposable() }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }
}
