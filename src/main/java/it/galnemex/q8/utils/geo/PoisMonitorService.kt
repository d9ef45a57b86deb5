/*
 * Runs a sticky background service that asks analytics for nearest-POI monitoring whenever the
 * device has moved 500 metres or more since its previous fix. onCreate builds the location client
 * and callback, onStartCommand starts a loop that registers that callback every minute while fine
 * location permission is granted, and onDestroy removes the updates and cancels the loop.
 * lastLocation is the only state kept between fixes.
 */
package it.galnemex.q8.utils.geo

import android.Manifest
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.IBinder

import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PoisMonitorService : Service() {
    private lateinit var locationCallback: LocationCallback
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    companion object {
        private const val DEFAULT_STATE = 0
        private const val REQUEST_AGAIN_MILLIS = 60_000L
    }

    private var monitorJob: Job? = null
    override fun onCreate() {
        super.onCreate()
        fusedLocationClient =
            com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(this)

        // The first fix only seeds lastLocation. Each later fix 500 m or more from the previous
        // one triggers monitoring, so 600 m triggers and 499 m does not. lastLocation advances
        // either way, so distances are measured from the latest fix, not the last trigger.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                locationResult.lastLocation?.let { currentLocation ->
                    if (lastLocation == null) {
                        lastLocation = currentLocation
                    } else {
                        val distance = lastLocation!!.distanceTo(currentLocation)
                        if (distance >= 500) {
                            StarQ8SdkAnalytics.Analytics().monitorNearestPois(currentLocation)
                        }
                        lastLocation = currentLocation
                    }
                }
            }
        }
    }

    /**
     * Null until the first fix after creation. Restarting the loop keeps it, because the loop and
     * the fixes share one service instance.
     */
    private var lastLocation: Location? = null

    override fun onDestroy() {
        super.onDestroy()
        // Both the callback registration and the loop have to be ended, or fixes or
        // re-registrations would continue after destruction.
        fusedLocationClient.removeLocationUpdates(locationCallback)
        monitorJob?.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A new start replaces the loop of the previous one.
        monitorJob?.cancel()
        // The scope has no owner, so only cancelling monitorJob ends this loop.
        monitorJob = CoroutineScope(Dispatchers.Default).launch {
            while (true) {
                // Returns once the job is cancelled; the delay below also ends the coroutine on
                // cancellation.
                coroutineContext[Job]?.isActive?.let {
                    if (it.not()) {
                        return@launch
                    }
                }
                // Registering with a null looper needs a looper thread, so it runs on the main
                // thread, where the fixes then arrive.
                withContext(Dispatchers.Main) {
                    if (ContextCompat.checkSelfPermission(
                            applicationContext, Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        // An interval of DEFAULT_STATE, 0 ms, asks for fixes as often as they
                        // come, filtered to 500 m moves; granularity takes the same 0.
                        val locationRequest =
                            LocationRequest.Builder(com.google.android.gms.location.Priority.PRIORITY_BALANCED_POWER_ACCURACY, DEFAULT_STATE.toLong())
                                .apply {
                                    setMinUpdateDistanceMeters(500F)
                                    setGranularity(DEFAULT_STATE)
                                    setWaitForAccurateLocation(true)
                                }.build()
                        // Registering the same callback again replaces its earlier request rather
                        // than adding a second one.
                        fusedLocationClient.requestLocationUpdates(
                            locationRequest, locationCallback, null
                        )
                    }
                }
                // The request stands until it is removed: it is made again, once permission may
                // have changed, after a pause.
                delay(REQUEST_AGAIN_MILLIS)
            }
        }
        // START_STICKY lets the system recreate the service and call this again with a null
        // intent, which the loop never reads.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
