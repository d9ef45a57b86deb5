/*
 * Bottom sheet that lets the user continue password recovery by email or by SMS. The caller sets
 * email before the view is created, and onViewCreated shows it and attaches click listeners that
 * receive this modal. Those listeners can call navigateToPinFragment, which opens the recovery
 * graph with the PIN arguments and then closes the sheet.
 */
package it.galnemex.q8.app.auth.recoverpwd

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.navigation.fragment.NavHostFragment

import app.auth.recoverpwd.listeners.RecoverPwdEmailClickListener
import app.auth.recoverpwd.listeners.RecoverPwdSmsClickListener

import it.obtaria.galnemex.api.model.user.CanaleComunicazione
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment

class RecoverPwdModal : RoundedBottomSheetDialogFragment() {
    /**
     * Read only in onViewCreated, so a value assigned after the view exists is not displayed.
     */
    var email:String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.modal_recover_pwd, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Dismisses only after navigation has been requested, so the sheet closes as the PIN step
     * opens.
     */
    fun navigateToPinFragment(email:String, recoverType: CanaleComunicazione){
        val args = RecoverPwdPinFragmentArgs(email, recoverType)
        NavHostFragment.findNavController(this).navigateSafe(R.id.recover_pwd_nav_graph, args.toBundle())
        this.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.txtEmail).text = email
        requireView().findViewById<AppCompatButton>(R.id.btnNext).setOnClickListener(RecoverPwdEmailClickListener(this))
        requireView().findViewById<TextView>(R.id.txtSms).setOnClickListener(RecoverPwdSmsClickListener(this))
    }

    companion object{
        const val DEFAULT_VALUE = 0
    }
}
