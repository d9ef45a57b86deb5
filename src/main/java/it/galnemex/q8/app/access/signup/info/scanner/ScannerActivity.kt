/*
 * Reads a barcode with the camera and returns its decoded text to the caller under the "result"
 * extra with RESULT_OK. onCreate asks for camera permission through the generated
 * PermissionsDispatcher helper. When access is granted, cameraPermissions starts the camera and
 * sets cameraStarted. onPause and onResume use cameraStarted and cameraPaused so the camera is
 * stopped only if it was started, and restarted only if this activity stopped it. A refusal,
 * whether once or permanent, closes the screen.
 */
package it.galnemex.q8.app.access.signup.info.scanner

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.Result
import it.q8.app.clubq8.R
import kotlinx.android.synthetic.main.activity_scanner.*
import me.dm7.barcodescanner.zxing.ZXingScannerView
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class ScannerActivity : AppCompatActivity(), ZXingScannerView.ResultHandler {

    private var cameraStarted = false
    private var cameraPaused = false

    /**
     * A null result or null text is ignored, and the activity stays open.
     */
    override fun handleResult(rawResult: Result?) {
        rawResult?.text?.let { result ->
            setResult(Activity.RESULT_OK, Intent().putExtra("result", result))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanner)
        scannerView.setResultHandler(this)

        cameraPermissionsWithPermissionCheck()
    }

    override fun onResume() {
        super.onResume()
        if (cameraPaused) {
            scannerView.startCamera()
            cameraPaused = false
        }
    }

    override fun onPause() {
        // Checking both flags skips stopping a camera that never started, and makes a repeated
        // pause without a resume do nothing.
        if (cameraStarted && !cameraPaused) {
            scannerView.stopCamera()
            cameraPaused = true
        }
        super.onPause()
    }

    override fun onDestroy() {
        scannerView.stopCamera()
        super.onDestroy()
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    fun cameraPermissions(){
        scannerView.startCamera()
        cameraStarted = true
    }

    // Without camera access the scanner cannot work, so the screen is closed.
    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onCameraDenied() {
        finish()
    }

    /**
     * A permanent refusal also closes the screen, because the permission can no longer be
     * requested from here.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onCameraNeverAskAgain() {
        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the grant result to the generated dispatcher, which then calls cameraPermissions
        // or one of the refusal handlers.
        onRequestPermissionsResult(requestCode, grantResults)
    }
}
