package it.galnemex.q8.ext

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * Navigates only when the action can be taken from the current destination: a second tap that
 * arrives after the first one navigated away is ignored instead of crashing.
 */
fun NavController.navigateSafe(directions: NavDirections) {
    try {
        navigate(directions)
    } catch (e: IllegalArgumentException) {
    }
}

fun NavController.navigateSafe(@IdRes resId: Int, args: Bundle? = null) {
    try {
        navigate(resId, args)
    } catch (e: IllegalArgumentException) {
    }
}
