/*
 * Checks the scanning paths that start from the access screen's card icon: a card code typed by
 * hand, a card barcode, a registration QR and a refused camera, plus the result of the standalone
 * ScannerActivity. openScanner grants the camera unless told not to, picks an option and expects
 * scannerFragment. scan then passes a zxing Result to the fragment's handleResult and waits twice:
 * first for the scanner to close, then for the following screen or an error toast. Outcomes are
 * read from destination arguments and from the stub backend's stored user.
 */
package it.galnemex.q8.app.auth.signup.code_scanner

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import it.galnemex.q8.TestApp
import it.galnemex.q8.app.access.signup.info.scanner.ScannerActivity
import it.galnemex.q8.app.auth.AuthScreens
import it.galnemex.q8.app.auth.AuthScreens.toast
import it.galnemex.q8.app.auth.signup.data_models.CardData
import it.q8.app.clubq8.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The code scanner and the card scanner activity. There is no camera here: a scanned
 * code is handed to the screens' result handlers, as the scanner view does.
 */
@RunWith(RobolectricTestRunner::class)
class ScannerTest {

    /**
     * Granting on the shadow application makes later permission checks report CAMERA as granted.
     */
    private fun grantCamera() = shadowOf(TestApp.activity.application).grantPermissions(Manifest.permission.CAMERA)

    /** From the access screen's card icon to the scanner, for a card or a registration QR. */
    private fun openScanner(option: Int, camera: Boolean = true) {
        AuthScreens.openAccess()
        // With camera = false nothing is granted, so the scanner must request the permission;
        // refusedCameraClosesTheScanner answers that request.
        if (camera) grantCamera()
        TestApp.click(R.id.ivAuthCard)
        TestApp.click(option)
        TestApp.advance(500)
        assertEquals(R.id.scannerFragment, TestApp.destination())
    }

    private fun scan(code: String, format: BarcodeFormat) {
        (TestApp.currentFragment() as ScannerFragment).handleResult(Result(code, null, null, format))
        // The first wait covers leaving the scanner. The second runs while the app sits on the
        // access screen and ends on any other destination or on a toast.
        TestApp.waitUntil { TestApp.advance(100); TestApp.destination() != R.id.scannerFragment }
        TestApp.waitUntil { TestApp.advance(100); TestApp.destination() != R.id.accessFragment || toast().isNotEmpty() }
    }

    @Test
    fun manualCardCodeStartsTheCardFirstAccess() {
        openScanner(R.id.cvSelectQR)
        TestApp.screenshot("scanner")
        TestApp.click(R.id.txtScannerCta)
        TestApp.type(R.id.tieInsertCode, "7000001000000001")
        TestApp.screenshot("insert_card_code")
        TestApp.click(R.id.btnInsertCode)
        assertTrue(TestApp.waitUntil { TestApp.advance(100); TestApp.destination() == R.id.insertPhoneFragment })
        AuthScreens.back()
        assertEquals(R.id.accessFragment, TestApp.destination())
    }

    @Test
    fun scannedCardBarcodeGivesTheCardNumber() {
        openScanner(R.id.cvSelectQR)
        // The barcode wraps the card number in four leading zeros and a trailing digit. Only the
        // sixteen digits in between must reach cardCode.
        scan("0000" + "7000001000000001" + "9", BarcodeFormat.CODE_128)
        assertEquals(R.id.insertPhoneFragment, TestApp.destination())
        assertEquals("7000001000000001", TestApp.currentFragment()!!.requireArguments().getParcelable<CardData>("cardData")!!.cardCode)
    }

    @Test
    fun registrationQrFillsTheWizardAndMakesTheAccount() {
        openScanner(R.id.cvSelectScan)
        scan("QR-REG-0001", BarcodeFormat.QR_CODE)
        assertEquals(R.id.signUpWizardFragment, TestApp.destination())
        assertEquals("Bianchi", TestApp.currentFragment()!!.requireArguments().getString("surname"))
        // Only the confirm e-mail, the password and the terms are filled in. The card number and
        // phone asserted below come from the QR's record on the backend.
        TestApp.type(R.id.tieSignUpStepOneConfirmEmail, "luca.bianchi@example.com")
        TestApp.type(R.id.tieSignUpStepOnePassword, "Luca2024!")
        TestApp.click(R.id.cbSignUpStepOneTerms)
        TestApp.click(R.id.btnSignUpContinue)
        assertTrue(TestApp.waitForDestination(R.id.confirmEmailFragment))
        val user = TestApp.backend.state.user("luca.bianchi@example.com")!!
        assertEquals("7000001000000003", user.get("numeroCarta").asString)
        assertEquals("3407654321", user.get("cellulare").asString)
    }

    @Test
    fun refusedCameraClosesTheScanner() {
        openScanner(R.id.cvSelectQR, camera = false)
        val request = shadowOf(TestApp.activity).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions.single())
        // Delivers the denial straight to the activity, with the request's own code and
        // permissions, as the system dialog would.
        TestApp.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        TestApp.advance(500)
        assertEquals(R.id.accessFragment, TestApp.destination())
    }

    @Test
    fun cardScannerActivityHandsTheCodeBack() {
        // Runs first so that TestApp.activity exists for grantCamera to reach its application.
        TestApp.launch()
        grantCamera()
        val scanner = Robolectric.buildActivity(ScannerActivity::class.java).setup().get()
        scanner.handleResult(Result("7000000000000001", null, null, BarcodeFormat.CODE_128))
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        // The code comes back under the "result" extra with RESULT_OK, and the activity is already
        // finishing.
        assertEquals("7000000000000001", shadowOf(scanner).resultIntent.getStringExtra("result"))
        assertTrue(scanner.isFinishing)
    }
}
