/*
 * Base bottom sheet dialog that applies the rounded theme and expands through
 * BottomSheetExpandListener when shown. It opens tapped links in the global web view destination.
 * Keyboard hiding, toasts and the loader are forwarded to MainActivity, and do nothing if the host
 * activity is a different type. Both show and dismiss are deferred until the relevant lifecycle
 * reaches STARTED.
 */
package it.galnemex.q8.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import app.dialog.BottomSheetExpandListener
import app.dialog.MainActivityToastRunnable

import it.galnemex.q8.NavGraphXmlDirections
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.MainActivity

import it.q8.app.clubq8.R

open class RoundedBottomSheetDialogFragment : BottomSheetDialogFragment(), ILinkClicked {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This style matches the one returned by getTheme.
        val bottomSheetDialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme)
        bottomSheetDialog.setOnShowListener(BottomSheetExpandListener)
        return bottomSheetDialog
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hides the keyboard first, then navigates to the web view with redeem set to false. Any
     * exception is swallowed, for example when there is no activity or NavController, so the tap
     * has no effect.
     */
    override fun goToLink(url: String) {
        try {
            hideSoftKeyboard(requireActivity().currentFocus)
            val action = NavGraphXmlDirections.actionGlobalWebView(redeem = false, url = url)
            NavHostFragment.findNavController(this).navigateSafe(action)
        } catch (ex: Exception) {
        }
    }

    /**
     * A null view is a no-op. Flag 0 hides the keyboard without extra conditions, and clearing
     * focus stops the field from keeping input focus.
     */
    fun hideSoftKeyboard(view: View?) {
        if (view != null) {
            val inputMethodManager =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                view.windowToken,
                0
            )
            view.clearFocus()
        }
    }

    /**
     * Posts the toast through runOnUiThread, so this can be called from a background thread.
     */
    fun showErrorToast(message: String?) {
        (activity as? MainActivity)?.runOnUiThread(
            MainActivityToastRunnable(
                message,
                requireActivity() as MainActivity
            )
        )
    }

    fun showGreenToast(message: String) {
        (activity as? MainActivity)?.showGreenToast(message)
    }

    fun showLoader(isProgress: Boolean) {
        (activity as? MainActivity)?.showLoader(isProgress)
    }

    // Shows the dialog only once the given owner has reached the started state
    fun show(lifecycleOwner: LifecycleOwner, manager: FragmentManager, tag: String?) {
        // The coroutine suspends until the owner is STARTED. If the owner is destroyed first, the
        // dialog is never shown.
        lifecycleOwner.lifecycleScope.launchWhenStarted {
            this@RoundedBottomSheetDialogFragment.show(manager, tag)
        }
    }

    // Defers the dismissal until this fragment is started
    override fun dismiss() {
        // Waits on this fragment's own lifecycle, not on the one passed to show.
        lifecycleScope.launchWhenStarted {
            super.dismiss()
        }
    }

    override fun getTheme() = R.style.BottomSheetDialogTheme


}
