/*
 * Shows the password recovery screen and wires its submit button and exit icon to listeners that
 * receive this fragment. When a PIN is requested through the view contract, it opens the recovery
 * navigation graph with the email and channel as arguments.
 */
package it.galnemex.q8.app.auth.recoverpwd

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatButton

import androidx.navigation.fragment.findNavController
import app.auth.recoverpwd.listeners.RecoverPwdBackClickListener
import app.auth.recoverpwd.listeners.RecoverPwdSubmitClickListener
import it.galnemex.q8.ext.navigateSafe
import it.obtaria.galnemex.api.model.user.CanaleComunicazione

import it.q8.app.clubq8.R
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment

class RecoverPwdFragment : BaseFragment(), RecoverPwdContract.View {
    override fun getLayoutId() = R.layout.fragment_recover_pwd

    override fun createPresenter(): BaseContract.BasePresenter<*> {
        return RecoverPwdContract.Presenter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * recoverType must be the exact name of a CanaleComunicazione constant, since valueOf throws
     * IllegalArgumentException for any other string.
     */
    override fun pinRequested(email: String, recoverType: String) {
        findNavController().navigateSafe(R.id.recover_pwd_nav_graph,
            RecoverPwdPinFragmentArgs(email, CanaleComunicazione.valueOf(recoverType)).toBundle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button is looked up with a safe call, so a layout without it skips the listener; the
        // exit icon lookup below has no such guard.
        requireView().findViewById<AppCompatButton>(R.id.btnRecoverPwd)?.setOnClickListener(RecoverPwdSubmitClickListener(this))
        requireView().findViewById<ImageView>(R.id.imgRecoverPwdExit).setOnClickListener(RecoverPwdBackClickListener(this))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
