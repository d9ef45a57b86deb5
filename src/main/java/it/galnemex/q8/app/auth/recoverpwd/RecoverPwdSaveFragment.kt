/*
 * Drives the screen that saves a new password during recovery: it wires the exit icon and the save
 * button to listener objects that receive this fragment. When passwordChanged is called, it shows
 * a confirmation toast and pops the back stack.
 */
package it.galnemex.q8.app.auth.recoverpwd

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.auth.recoverpwd.listeners.RecoverPwdSaveBackClickListener
import app.auth.recoverpwd.listeners.RecoverPwdSaveSubmitClickListener
import it.q8.app.clubq8.R
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.base.BaseFragment

class RecoverPwdSaveFragment : BaseFragment(), RecoverPwdSaveContract.View {
	
	override fun getLayoutId(): Int = R.layout.fragment_recover_pwd_save
	
	/**
	 * Resolved from the fragment's arguments bundle on first access, so reading it before
	 * arguments are attached fails.
	 */
	val navArgs: RecoverPwdSaveFragmentArgs by navArgs<RecoverPwdSaveFragmentArgs>()
	
	override fun createPresenter() = RecoverPwdSaveContract.Presenter()
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		requireView().findViewById<ImageView>(R.id.imgRecoverPwdSaveExit)
			.setOnClickListener(RecoverPwdSaveBackClickListener(this))
		
		requireView().findViewById<AppCompatButton>(R.id.btnRecoverPwdSave)
			.setOnClickListener(RecoverPwdSaveSubmitClickListener(this))
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
	}
	
	/**
	 * The toast appears only when the host activity is a MainActivity, but the back stack is
	 * popped either way.
	 */
	override fun passwordChanged() {
		(requireActivity() as? MainActivity)?.showGreenToast(getString(R.string.recover_pwd_changed))
		findNavController().popBackStack()
	}
}
