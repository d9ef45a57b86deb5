package it.galnemex.q8.app

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import it.galnemex.q8.utils.Environment
import it.q8.app.clubq8.BuildConfig

/**
 * Glide's entry point for this app, written by hand (the annotation processor is not run): each
 * with(...) is Glide.with(...).
 *
 * It also still holds getCurrentEnvironment(), which is no forwarder but the one place that picks
 * the environment, and has no other home yet.
 */
object GlideApp {

    fun with(context: Context): RequestManager = Glide.with(context)
    fun with(fragment: Fragment): RequestManager = Glide.with(fragment)
    fun with(view: View): RequestManager = Glide.with(view)

    /** The build's flavor picks the environment. */
    fun getCurrentEnvironment(): Environment = Environment.values().first { it.flavorName == BuildConfig.FLAVOR }
}
