/*
 * Shows a camera barcode or QR scanner, configured by the scannerSection navigation argument, and
 * returns what it reads. setUpUi runs when the presenter attaches; it copies the section into the
 * presenter and sets titles, labels, buttons and scan formats. onResume logs analytics, then
 * starts the camera or asks for permission, and onPause stops the camera. A scan or a manual entry
 * from InsertCardCodeModal ends in onCodeFound, which leaves the code on MainActivity.scannedCode
 * and pops back. The signup QR path instead checks the code remotely and opens the signup wizard.
 */
package it.galnemex.q8.app.auth.signup.code_scanner

import android.Manifest
import android.content.pm.PackageManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.airbnb.lottie.LottieAnimationView
import com.appsflyer.AppsFlyerLib
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result

import it.obtaria.galnemex.StarQ8Sdk
import it.obtaria.galnemex.api.model.other.VerificaQrCode
import it.galnemex.q8.ext.navigateSafe
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.Q8Application
import it.galnemex.q8.app.auth.signup.modals.InsertCardCodeModal
import it.galnemex.q8.base.BaseFragment

import me.dm7.barcodescanner.core.BarcodeScannerView
import me.dm7.barcodescanner.zxing.ZXingScannerView

class ScannerFragment : BaseFragment(), ScannerContract.View, ZXingScannerView.ResultHandler,
    InsertCardCodeModal.InsertCardCodeInterface {

    /**
     * Parsed from the fragment arguments through ScannerFragmentArgs.fromBundle, which throws if
     * scannerSection is missing or null.
     */
    private val args: ScannerFragmentArgs by navArgs()

    /**
     * Wanted torch state, kept across pause so startScanner can apply it again; setFlash resets it
     * to false when setting the flash throws.
     */
    var flashOn: Boolean = false

    override fun getLayoutId(): Int {
        return it.q8.app.clubq8.R.layout.fragment_code_scanner
    }

    override fun createPresenter(): ScannerContract.Presenter {
        return ScannerContract.Presenter()
    }

    override fun setUpUi() {
        (presenter as ScannerContract.Presenter).scannerSection = args.scannerSection
        requireView().findViewById<TextView>(it.q8.app.clubq8.R.id.txtScannerTitle).text =
            when ((presenter as ScannerContract.Presenter).scannerSection) {
                ScannerSection.SCAN_CARD -> {
                    getString(it.q8.app.clubq8.R.string.auth_signup_step_two_scanner_title_card)
                }
                ScannerSection.SCAN_BARCODE -> {
                    getString(it.q8.app.clubq8.R.string.auth_signup_step_two_scanner_title_code)
                }
                ScannerSection.SCAN_SIGNUP -> {
                    getString(it.q8.app.clubq8.R.string.auth_signup_receipt_scanner)
                }
                ScannerSection.SCAN_ENERGY_EVSE -> {
                    getString(it.q8.app.clubq8.R.string.energy_scan_qr_title)
                }
            }

        view?.findViewById<ImageView>(it.q8.app.clubq8.R.id.imgScannerClose)?.setOnClickListener {
            pop()
        }

        // SCAN_SIGNUP gets an empty label, and its manual-entry button is hidden just below, so
        // signup codes can only be scanned.
        requireView().findViewById<TextView>(it.q8.app.clubq8.R.id.txtScannerLabel).text = when ((presenter as ScannerContract.Presenter).scannerSection) {
            ScannerSection.SCAN_CARD -> {
                getString(it.q8.app.clubq8.R.string.auth_signup_step_two_scanner_label)
            }
            ScannerSection.SCAN_BARCODE -> {
                getString(it.q8.app.clubq8.R.string.auth_signup_step_two_scanner_label)
            }
            ScannerSection.SCAN_SIGNUP -> {
                ""
            }
            ScannerSection.SCAN_ENERGY_EVSE -> {
                getString(it.q8.app.clubq8.R.string.energy_hint_insert_qr_manually)
            }
        }

        requireView().findViewById<TextView>(it.q8.app.clubq8.R.id.txtScannerCta).apply {
            isVisible = (presenter as ScannerContract.Presenter).scannerSection != ScannerSection.SCAN_SIGNUP
            setOnClickListener {
                showCardCodeModal()
            }
        }

        view?.findViewById<ImageView>(it.q8.app.clubq8.R.id.imgScannerFlash)?.setOnClickListener {
            setFlash(!flashOn)
        }

        requireView().findViewById<ZXingScannerView>(it.q8.app.clubq8.R.id.scannerView).apply {
            setLaserEnabled(false)
            setSquareViewFinder(false)
            setBorderColor(android.R.color.transparent)
            setMaskColor(android.R.color.transparent)
            // Only QR sections limit decoding to QR codes; the other sections keep the scanner's
            // default format list.
            if ((presenter as ScannerContract.Presenter).scannerSection.scannerType == ScannerType.QR) {
                setFormats(arrayListOf(BarcodeFormat.QR_CODE))
            }
        }

        requireView().findViewById<LottieAnimationView>(it.q8.app.clubq8.R.id.lavScanner)
            .apply {
                if ((presenter as ScannerContract.Presenter).scannerSection == ScannerSection.SCAN_SIGNUP) {
                    scaleY = 1.4f
                }
            }
        // Brings the icon in line with flashOn, which may already be true when the view is built
        // again for the same fragment.
        updateFlashIcon()
    }

    /**
     * Metodo per apertura modale di inserimento manuale
     */
    override fun showCardCodeModal() {
        InsertCardCodeModal().show(
            this.childFragmentManager,
            InsertCardCodeModal::class.java.simpleName
        )

    }

    /**
     * Manual entries from the modal skip the trimming that handleResult applies to type-0 scans,
     * so they are returned exactly as typed.
     */
    override fun codeInserted(cardCode: String) {
        (presenter as ScannerContract.Presenter).view?.onCodeFound(cardCode)
    }

    override fun onResume() {
        super.onResume()
        // Reads the lateinit scannerSection, so setUpUi must already have set it. SCAN_CARD logs
        // the card-scan events, and every other section logs the registration-scan events.
        when ((presenter as ScannerContract.Presenter).scannerSection) {
            ScannerSection.SCAN_CARD -> {
                FirebaseAnalytics.getInstance(Q8Application.getInstance()).logEvent(
                    "GOAL_LP",
                    bundleOf(
                        "value" to "CODICE A BARRE"
                    )
                )
                AppsFlyerLib.getInstance().logEvent(context, "af_scan_GalneMex", mapOf())
            }
            else -> {
                FirebaseAnalytics.getInstance(Q8Application.getInstance()).logEvent(
                    "GOAL_LP",
                    bundleOf(
                        "value" to "ATTIVA Q8 PAY-SCAN"
                    )
                )
                AppsFlyerLib.getInstance()
                    .logEvent(context, "af_registration_scan_CF", mapOf())
            }
        }
        // A missing context counts as not granted, so the permission request runs instead of the
        // camera.
        when (context?.let {
            ContextCompat.checkSelfPermission(
                it,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        } == true) {
            true -> {
                (presenter as ScannerContract.Presenter).view?.startScanner()
            }
            false -> {
                (presenter as ScannerContract.Presenter).view?.askCameraPermissions()
            }
        }
    }

    override fun askCameraPermissions() {
        // Each outcome is passed to the presenter as a PermissionStatus; send() fires the request
        // only after all three listeners are set.
        permissionsBuilder(Manifest.permission.CAMERA).build().apply {
            acceptedListener {
                (presenter as ScannerContract.Presenter).permissionQuestionResult(ScannerContract.Presenter.PermissionStatus.ACCEPTED)
            }

            deniedListener {
                (presenter as ScannerContract.Presenter).permissionQuestionResult(ScannerContract.Presenter.PermissionStatus.DENIED)
            }

            permanentlyDeniedListener {
                (presenter as ScannerContract.Presenter).permissionQuestionResult(ScannerContract.Presenter.PermissionStatus.PERMANTLY_DENIED)
            }
            send()
        }
    }

    override fun startScanner() {
        // Registers this fragment for results before the camera starts; with no view, nothing
        // starts.
        view?.findViewById<ZXingScannerView>(it.q8.app.clubq8.R.id.scannerView)?.let {
            it.setResultHandler(this)
            it.startCamera()
        }
        // onPause stops the camera, so a flash state kept in flashOn is applied again after each
        // restart.
        if (flashOn) {
            setFlash(true)
        }
    }

    override fun onPause() {
        super.onPause()
        view?.findViewById<BarcodeScannerView>(it.q8.app.clubq8.R.id.scannerView)
            ?.stopCamera()
    }

    fun setFlash(flash: Boolean) {
        // flashOn takes the requested value only if the scanner call succeeds. If it throws, a
        // toast is shown and flashOn ends false, so setFlash(true) leaves the off icon.
        flashOn = try {
            requireView().findViewById<ZXingScannerView>(it.q8.app.clubq8.R.id.scannerView)
                .setFlash(flash)
            flash
        } catch (e: Exception) {
            showErrorToast(getString(it.q8.app.clubq8.R.string.auth_signup_step_two_scanner_no_flash))
            false
        }
        updateFlashIcon()
    }

    private fun updateFlashIcon() {
        if (flashOn) {
            view?.findViewById<ImageView>(it.q8.app.clubq8.R.id.imgScannerFlash)
                ?.setImageResource(it.q8.app.clubq8.R.drawable.ic_flash_on)
        } else {
            view?.findViewById<ImageView>(it.q8.app.clubq8.R.id.imgScannerFlash)
                ?.setImageResource(it.q8.app.clubq8.R.drawable.ic_flash_off)
        }
    }

    override fun onCodeFound(code: String) {
        (activity as? MainActivity)?.scannedCode = code
        findNavController().popBackStack()
    }

    override fun handleResult(result: Result?) {
        // A null result, or one without text, is ignored and nothing is passed on.
        val code = result?.text ?: return
        // Branches on the position of the section's scanner type in its enum
        when ((presenter as ScannerContract.Presenter).scannerSection.scannerType.ordinal) {
            0 -> (presenter as ScannerContract.Presenter).view?.onCodeFound(
                // Drops the first four characters and the last one; unreadable codes become empty
                try {
                    // For "ABCD12345X" (length 10) the range is 4..8, giving "12345". A
                    // five-character code gives an empty range and so an empty string without
                    // throwing.
                    code.substring(4 until code.length - 1)
                } catch (e: Exception) {
                    ""
                }
            )
            // Only SCAN_SIGNUP handles type-2 results, by checking the QR remotely. On success the
            // returned scanQRCode goes to goToSignUp; on any error null goes there, which closes
            // the screen. Other sections with this type do nothing with the result.
            2 -> if ((presenter as ScannerContract.Presenter).scannerSection == ScannerSection.SCAN_SIGNUP) {
                StarQ8Sdk.API().verificaQrCode(code)
                    .subscribe({ (presenter as ScannerContract.Presenter).view?.goToSignUp(it.scanQRCode) }, { (presenter as ScannerContract.Presenter).view?.goToSignUp(null) })
            }
            else -> (presenter as ScannerContract.Presenter).view?.onCodeFound(code)
        }
    }

    override fun pop() {
        findNavController().popBackStack()
    }

    override fun goToSignUp(verificaQrCode: VerificaQrCode?) {
        // A checked code opens the signup wizard filled in with its data; a null email becomes an
        // empty string, and the other fields pass as they are.
        if (verificaQrCode != null) {
            findNavController().navigateSafe(
                ScannerFragmentDirections.actionScannerToSignUpWizard(
                    email = verificaQrCode.email ?: "",
                    firstName = verificaQrCode.firstName,
                    lastName = verificaQrCode.lastName,
                    fiscalCode = verificaQrCode.fiscalCode,
                    mobileNumber = verificaQrCode.mobileNumber,
                    pan = verificaQrCode.pan
                )
            )
        } else {
            pop()
        }
    }


    companion object {
        const val initialValue = 0
    }
}
