package it.galnemex.q8.utils.geo

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper

import androidx.core.content.ContextCompat

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

import app.geo.callbacks.LocationFailureListener
import app.geo.callbacks.LocationSuccessListener

/**
 * Wraps the fused location provider for one context. A one-shot fix goes to a lambda through
 * success and failure listeners. Continuous updates go to a caller's LocationCallback until that
 * same callback is removed, and they start only when fine location permission is granted.
 */
class Geolocation(private val context: Context) {


    /**
     * Exposed as the Lazy itself, so callers read .value; the system service is looked up on first
     * access.
     */
    val locationManager = lazy { context.getSystemService(Context.LOCATION_SERVICE) as LocationManager }
    private val fusedLocationClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    fun checkPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * No permission check happens in this method, hence the suppression; the request passes no
     * cancellation token.
     */
    @SuppressLint("MissingPermission")
    fun getCurrentFusedLocation(currentLocation: (Location?) -> Unit) {
        fusedLocationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
            .addOnSuccessListener(LocationSuccessListener(currentLocation)).addOnFailureListener(
                LocationFailureListener(this, currentLocation)
            )
    }

    fun getFusedLocationUpdates(distance: Float, locationCallback: LocationCallback) {
        // Without fine location permission the request is silently skipped and the callback never
        // fires.
        if (checkPermission()) {
            // Fixes come about every 5 s and are delivered only once the device has moved at least
            // distance metres.
            val locationRequest = LocationRequest().apply {
                this.priority = Priority.PRIORITY_HIGH_ACCURACY
                this.interval = 5000L
                this.maxWaitTime = 1000L
                this.fastestInterval = 5000L
                this.smallestDisplacement = distance
            }
            // Any exception from registering is swallowed, leaving the caller with no updates and
            // no error.
            try {
                fusedLocationClient.requestLocationUpdates(
                    locationRequest, locationCallback, Looper.getMainLooper()
                )
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Only the instance passed to getFusedLocationUpdates stops those updates.
     */
    fun removeLocationCallback(locationCallback: LocationCallback) {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

}
