/*
 * Parses the navigation argument bundle for the maintenance screen into a MaintenanceFragmentArgs
 * holding the status text.
 */
package it.galnemex.q8.app.maintenance

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * status is one of "MAINTANANCE", "OBSOLETE" or "NEWVERSION"; it is required and has no default.
 */
data class MaintenanceFragmentArgs(
    val status: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MaintenanceFragmentArgs {
            bundle.classLoader = MaintenanceFragmentArgs::class.java.classLoader
            val __status : String?
            if (bundle.containsKey("status")) {
                __status = bundle.getString("status")
                // A "status" key that is present but holds null is rejected just like a missing
                // key, so the args never carry a null status.
                if (__status == null) {
                    throw IllegalArgumentException("Argument \"status\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"status\" is missing and does not have an android:defaultValue")
            }
            return MaintenanceFragmentArgs(__status)
        }
    }
}
