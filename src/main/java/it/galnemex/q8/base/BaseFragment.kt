/*
 * Base fragment that acts as the view for a presenter, which is created lazily from
 * createPresenter. The fragment attaches itself as the presenter's weak view in onViewCreated,
 * detaches in onDestroyView and passes its own destruction on to the presenter. Loader and toast
 * calls are routed to the host only when it is a MainActivity; otherwise they do nothing. It keeps
 * at most one OTP modal at a time and wires the modal's callbacks to the presenter's sendOtp and
 * checkOtp. It also offers navigation helpers for web links, the dialer, app settings and the
 * access screen, sets the status bar icon style, and supplies custom fragment animations.
 */
package it.galnemex.q8.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.dialog.MainActivityErrorToastRunnable
import app.dialog.ViewElevationRunnable
import it.q8.app.clubq8.R
import it.galnemex.q8.NavGraphXmlDirections
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.main.pay.modals.OtpModal
import it.galnemex.q8.app.main.pay.modals.OtpModalType
import java.lang.ref.WeakReference

abstract class BaseFragment : Fragment(), BaseContract.BaseView, IBackPressed, ILinkClicked {

    /**
     * Non-null only while a modal opened here is showing; reset by the modal's dismiss callback or
     * by dismissOtpModal.
     */
    protected var otpModal: OtpModal? = null

    abstract fun getLayoutId(): Int
    abstract fun createPresenter(): BaseContract.BasePresenter<*>

    /**
     * createPresenter runs once per fragment instance, on whichever lifecycle call first reads
     * presenter.
     */
    private val presenterLazy: Lazy<BaseContract.BasePresenter<*>> = lazy { createPresenter() }

    /**
     * DARK, the default, requests dark status bar icons in onCreateView; any other value requests
     * light ones.
     */
    open val statusBarColor: StatusBarColor = StatusBarColor.DARK

    open val presenter: BaseContract.BasePresenter<*>
        get() = presenterLazy.value

    /**
     * Hook that receives the freshly inflated layout before onCreateView returns it.
     */
    open fun onCreateView(view: View) {}

    override fun openOtpModal(otpModalType: OtpModalType, next: () -> Unit) {
        // While a modal is already open, further calls are ignored, including their next callback.
        if (otpModal == null) {
            otpModal = OtpModal(otpModalType)

            // Completing the modal asks for a new code, and entering a code sends it to checkOtp
            // with next.
            otpModal?.onCompleteCallback = {
                presenter.sendOtp()
            }

            otpModal?.otpCallback = {
                presenter.checkOtp(it, next)
            }

            // Clearing the field lets a later openOtpModal build a fresh modal.
            otpModal?.dismissCallback = {
                otpModal = null
            }

            // Using childFragmentManager ties the modal to this fragment's lifetime.
            otpModal?.show(childFragmentManager, "OtpModal")
        }
    }

    override fun dismissOtpModal() {
        otpModal?.dismiss()
        otpModal = null
    }

    override fun onBackPressed() = false

    override fun goToLink(url: String) {
        try {
            // The keyboard is hidden before navigating. Any exception, such as requireActivity
            // throwing when the fragment is detached, is swallowed, so the link then does nothing.
            hideSoftKeyboard(requireActivity().currentFocus)
            val action = NavGraphXmlDirections.actionGlobalWebView(url, false)
            findNavController().navigateSafe(action)
        } catch (e: Exception) {
        }
    }

    open fun goToPrivacyAndTermsLink(url: String) {
        try {
            hideSoftKeyboard(requireActivity().currentFocus)
            val action = NavGraphXmlDirections.actionGlobalPrivacyWebView(url, null)
            findNavController().navigateSafe(action)
        } catch (e: Exception) {
        }
    }

    fun goToPhone(number: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        // For a number "0123" the data becomes "tel:0123"; ACTION_DIAL opens the dialer with the
        // number filled in, without placing the call.
        intent.data = Uri.parse("tel:$number")
        try {
            // If no app handles the intent, the exception is only printed.
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun goToAccess() {
        findNavController().navigateSafe(R.id.action_global_access, null)
    }

    fun removeCurrentFocus() {
        hideSoftKeyboard(activity?.currentFocus)
    }

    fun goToAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)

        // Builds a package: URI for this app, so the settings screen opens on this app's details
        // page.
        intent.data = Uri.fromParts("package", context?.packageName, null)

        startActivity(intent)
    }

    fun hideSoftKeyboard(view: View?) {
        view?.let {
            // The view's own context supplies the input method service, so this works without the
            // fragment's context.
            val inputMethodManager: InputMethodManager = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            inputMethodManager.hideSoftInputFromWindow(it.windowToken, DEFAULT_FLAG)
            // Clearing focus keeps the view from reopening the keyboard as the focused input.
            it.clearFocus()
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // When this fragment exits because its parent is being removed, a 500 ms alpha animation
        // from 1 to 1 keeps it fully visible while the parent's transition runs.
        if (!enter && parentFragment?.isRemoving == true) {
            val alphaAnim = AlphaAnimation(1f, 1f)
            alphaAnim.duration = 500
            return alphaAnim
        } else if (nextAnim == R.anim.slide_in_up) {
            val anim = AnimationUtils.loadAnimation(context, nextAnim)
            anim.setAnimationListener(object : OnCreateAnimationListener {

                // Holds the view's elevation from before the animation, so it can be restored
                // afterwards.
                override var elevation: Float = 0.toFloat()

                override fun onAnimationRepeat(p0: Animation) {}

                override fun onAnimationEnd(p0: Animation) {
                    // 100 ms after the animation ends, hands the view and this listener, which
                    // carries the saved elevation, to ViewElevationRunnable.
                    view?.postDelayed(ViewElevationRunnable(view!!, this), 100)

                }

                override fun onAnimationStart(p0: Animation) {
                    view?.let {
                        elevation = ViewCompat.getElevation(it)
                        ViewCompat.setElevation(it, 1.0f)
                    }

                }
            })
            return anim
        }

        // Returning null lets the fragment framework handle nextAnim itself.
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        val view: View = inflater.inflate(getLayoutId(), container, false)

        onCreateView(view)

        // The status bar style is reapplied each time the view is created, so returning to this
        // fragment restores its style.
        when (statusBarColor) {
            StatusBarColor.DARK -> {
                setStatusBarTextColorDark()
            }
            else -> {
                setStatusBarTextColorLight()
            }
        }

        return view
    }

    fun setStatusBarTextColorDark() {
        // Both setters replace all system UI flags. LAYOUT_STABLE with LAYOUT_FULLSCREEN lets
        // content draw behind the status bar, and LIGHT_STATUS_BAR requests dark icons.
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    fun setStatusBarTextColorLight() {
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    override fun showErrorToast(message: String?) {
        (activity as? MainActivity)?.let { it.runOnUiThread(MainActivityErrorToastRunnable(message, it)) }
    }

    override fun showGenericError() {
        (activity as? MainActivity)?.showErrorToast(getString(R.string.ops))
    }

    override fun showGreenToast(message: String) {
        (activity as? MainActivity)?.showGreenToast(message)
    }

    override fun showLoader(isLoading: Boolean) {
        (activity as? MainActivity)?.showLoader(isLoading)
    }

    override fun onDestroy() {
        // Runs before super. If the presenter was never read before this point, this call creates
        // it.
        presenter.onDestroy()

        super.onDestroy()
    }

    /*
        Do Not method override this for any reason
     */
    override fun onDestroyView() {
        // Runs only when a view reference exists. It clears the reference, nulls the field so
        // presenter.view returns null, and only then calls onViewDetach.
        presenter.viewRef?.let { it.clear(); (presenter as BaseContract.BasePresenter<BaseContract.BaseView>).viewRef = null; presenter.onViewDetach() }

        super.onDestroyView()
    }

    enum class StatusBarColor {
        DARK,
        LIGHT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must implement the presenter's view type; the cast is unchecked, so a mismatch fails
        // only when the presenter uses the view.
        @Suppress("UNCHECKED_CAST")
        (presenter as BaseContract.BasePresenter<BaseContract.BaseView>).viewRef = WeakReference(this)
        // Called after viewRef is set, so onViewAttach can already reach the view.
        presenter.onViewAttach()
    }

    companion object {
        /**
         * Passed as the flags of hideSoftInputFromWindow, meaning no extra hide conditions.
         */
        const val DEFAULT_FLAG = 0
    }
}

/** The listener of BaseFragment's slide-in animation: it keeps the view's elevation to restore. */
interface OnCreateAnimationListener : Animation.AnimationListener {
    /**
     * The elevation read when the animation starts.
     */
    val elevation: Float
}
