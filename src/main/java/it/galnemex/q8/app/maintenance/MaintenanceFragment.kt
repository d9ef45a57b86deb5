/*
 * Shows a status screen whose image, title and two labels are chosen from the status string in the
 * navigation arguments: OBSOLETE, MAINTANANCE or NEWVERSION. Taps on buttons and text are
 * forwarded to MaintenanceContract.Presenter, whose openStore and goNext decide what happens next.
 * The presenter's outcome comes back through goToHome, goToOnboarding and goToSignIn, each of
 * which navigates along a fixed action. Any other status leaves the layout as inflated.
 */
package it.galnemex.q8.app.maintenance

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import it.q8.app.clubq8.R
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.base.BaseFragment
import it.galnemex.q8.ext.navigateSafe

class MaintenanceFragment : BaseFragment(), MaintenanceContract.View {
    //region FIELDS
    override var statusBarColor = StatusBarColor.LIGHT

    override fun getLayoutId(): Int {
        return R.layout.fragment_maintenance
    }

    /**
     * Read lazily from the fragment arguments, so status is only resolved on first use in
     * onViewCreated.
     */
    private val navArgs: MaintenanceFragmentArgs by navArgs()
    override fun createPresenter(): BaseContract.BasePresenter<*> {
        return MaintenanceContract.Presenter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The screen content depends on the status passed in the navigation arguments
        when (navArgs.status) {
            "OBSOLETE" -> {
                // OBSOLETE makes the action button visible and wires it to openStore, and gives
                // txtContinue a goNext listener. It does not change the visibility of txtContinue
                // or imgClose, so those appear only if the layout already shows them.
                requireView().findViewById<ImageView>(R.id.imgMaintanance)
                    .setImageResource(R.drawable.ic_new_version_obsolete)
                requireView().findViewById<TextView>(R.id.txtTitle)
                    .text = getString(R.string.obsolete_title)
                requireView().findViewById<TextView>(R.id.txtLabel1)
                    .text = getString(R.string.obsolete_label_1)
                requireView().findViewById<TextView>(R.id.txtLabel2)
                    .text = getString(R.string.obsolete_label_2)
                requireView().findViewById<AppCompatButton>(R.id.btnAction).visibility = View.VISIBLE
                requireView().findViewById<AppCompatButton>(R.id.btnAction)
                    .setOnClickListener { (presenter as MaintenanceContract.Presenter).openStore() }
                requireView().findViewById<TextView>(R.id.txtContinue)
                    .setOnClickListener {
                        (presenter as MaintenanceContract.Presenter).goNext()
                    }
            }
            "MAINTANANCE" -> {
                // MAINTANANCE only sets the image and texts; no button is shown or wired here, so
                // this screen offers no action of its own.
                requireView().findViewById<ImageView>(R.id.imgMaintanance)
                    .setImageResource(R.drawable.ic_work_in_progress)
                requireView().findViewById<TextView>(R.id.txtTitle)
                    .text = getString(R.string.maintanance_title)
                requireView().findViewById<TextView>(R.id.txtLabel1)
                    .text = getString(R.string.maintanance_label_1)
                requireView().findViewById<TextView>(R.id.txtLabel2)
                    .text = getString(R.string.maintanance_label_2)
            }
            "NEWVERSION" -> {
                // NEWVERSION reuses the obsolete image but makes continue, close and action all
                // visible; close and continue both call goNext, while the action button calls
                // openStore.
                requireView().findViewById<ImageView>(R.id.imgMaintanance)
                    .setImageResource(R.drawable.ic_new_version_obsolete)

                requireView().findViewById<TextView>(R.id.txtTitle)
                    .text = getString(R.string.new_version_title)
                requireView().findViewById<TextView>(R.id.txtLabel1)
                    .text = getString(R.string.new_version_label_1)
                requireView().findViewById<TextView>(R.id.txtLabel2)
                    .text = getString(R.string.new_version_label_2)

                requireView().findViewById<TextView>(R.id.txtContinue).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.imgClose).visibility = View.VISIBLE
                requireView().findViewById<AppCompatButton>(R.id.btnAction).visibility = View.VISIBLE

                requireView().findViewById<AppCompatButton>(R.id.btnAction)
                    .setOnClickListener { (presenter as MaintenanceContract.Presenter).openStore() }
                requireView().findViewById<ImageView>(R.id.imgClose)
                    .setOnClickListener {
                        (presenter as MaintenanceContract.Presenter).goNext()
                    }
                requireView().findViewById<TextView>(R.id.txtContinue)
                    .setOnClickListener {
                        (presenter as MaintenanceContract.Presenter).goNext()
                    }
            }
        }
    }

    /**
     * Go to the main screen from [MaintenanceFragment]
     */
    override fun goToHome() {
        // The three navigation methods differ only in the action id passed to navigateSafe on this
        // fragment's NavController.
        findNavController()
            .navigateSafe(R.id.action_maintenance_to_main)
    }

    /**
     * Go to the onboarding screen from [MaintenanceFragment]
     */
    override fun goToOnboarding() {
        findNavController()
            .navigateSafe(R.id.action_maintenance_to_onboarding)
    }

    /**
     * Go to the access screen from [MaintenanceFragment]
     */
    override fun goToSignIn() {
        findNavController().navigateSafe(
            R.id.action_maintenance_to_access
        )
    }
}
