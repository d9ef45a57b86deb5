/*
 * Shows a rounded bottom-sheet modal that asks whether to save login credentials. It hands its two
 * controls to separate listener classes, one to save and one to skip, and gives each listener the
 * modal itself.
 */
package it.galnemex.q8.app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.login.listeners.SaveCredentialsListener
import app.login.listeners.SkipCredentialsListener
import it.q8.app.clubq8.R
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment
import kotlinx.android.synthetic.main.modal_save_login.*

class SaveLoginModal : RoundedBottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.modal_save_login, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic view references only resolve after onCreateView has inflated
        // modal_save_login, which is why the listeners are attached here.
        btnSaveCredentials.setOnClickListener(SaveCredentialsListener(this))
        txtCancel.setOnClickListener(SkipCredentialsListener(this))
    }
}
