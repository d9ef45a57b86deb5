package it.galnemex.q8

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import app.keystore.stub.AndroidKeyStoreStub
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.plugins.RxJavaPlugins
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.data.storage.Preferences
import it.galnemex.q8.utils.RateAppHelper
import it.obtaria.galnemex.StarQ8Sdk
import it.q8.app.clubq8.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.backend.Backend
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Starts the app as the start command does (the replacement backend in-process on a free
 * loopback port, the device's keystore stand-in, the Application, then the launcher activity) and
 * acts on it as a user: wait, click, type, read what the screen shows, save a picture of it.
 */
object TestApp {

    /** API calls (the client's requests on the io scheduler) started and not yet ended. */
    private val requests = AtomicInteger()

    init {
        RxJavaPlugins.setIoSchedulerHandler { io ->
            object : Scheduler() {
                override fun createWorker(): Worker = io.createWorker()
                override fun scheduleDirect(run: Runnable, delay: Long, unit: TimeUnit): Disposable {
                    requests.incrementAndGet()
                    val ended = AtomicBoolean()
                    val end = { if (ended.compareAndSet(false, true)) requests.decrementAndGet() }
                    val task = io.scheduleDirect({ try { run.run() } finally { end() } }, delay, unit)
                    return Disposables.fromAction { task.dispose(); end() }
                }
            }
        }
    }

    lateinit var backend: Backend
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    /**
     * A new process: singletons of earlier tests are dropped (Robolectric keeps statics between
     * tests), a new backend is started, then the Application is created.
     */
    fun newProcess() {
        for ((owner, field) in listOf(
            "it.obtaria.galnemex.StarQ8Sdk" to "instance",
            "it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics" to "singleton",
            "it.obtaria.galnemex.analytics.analytics.StarQ8AnalyticsWrap" to "pinpointManager",
            "org.syroto.mobile.android.m2ppay.M2PPayLibrary" to "instance"
        )) resetStatic(owner, field)
        RateAppHelper.rateCounter = 0
        AndroidKeyStoreStub.install()
        if (::backend.isInitialized) backend.stop()
        backend = Backend.start()
        RuntimeEnvironment.getApplication()
    }

    /**
     * Launches MainActivity. onboardingDone marks the onboarding as seen; signedInAs signs that
     * user in through the app's own API client first, as a previous session would have left it;
     * prepare sets the new backend up before the app calls it.
     */
    fun launch(onboardingDone: Boolean = true, signedInAs: String? = null, password: String = "Password1!",
               prepare: (Backend) -> Unit = {}): MainActivity {
        newProcess()
        prepare(backend)
        if (onboardingDone) Preferences.prefs.edit().putBoolean("KEY_ONBOARDING_COMPLETED", true).commit()
        if (signedInAs != null) Preferences.saveUser(answer(StarQ8Sdk.API().logon(signedInAs, password)))
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return activity
    }

    /** The answer of an API call, which reaches the main thread as the app's callers get it. */
    fun <T : Any> answer(call: Single<T>): T {
        val observer = call.test()
        if (!waitUntil { observer.valueCount() == 1 }) throw AssertionError("no answer")
        return observer.values()[0]
    }

    /** The startup provider that a device creates with the process (the payment provider's library needs WorkManager). */
    fun workManager() {
        runCatching { WorkManager.getInstance(activity) }
            .onFailure { Robolectric.setupContentProvider(InitializationProvider::class.java, "it.q8.app.clubq8.androidx-startup") }
    }

    /** Runs the main thread for the given time of the app's clock (posted and delayed work), API answers included. */
    fun advance(millis: Long) {
        settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        settle()
    }

    /** Lets the API calls in flight end and their answers (and the calls these start) reach the main thread. */
    private fun settle() {
        val end = System.currentTimeMillis() + 10_000
        do {
            awaitRequests(end)
            shadowOf(Looper.getMainLooper()).idle()
        } while (requests.get() > 0 && System.currentTimeMillis() < end)
    }

    /** Waits until the API calls in flight have ended (or the time given has come). */
    fun awaitRequests(end: Long = System.currentTimeMillis() + 10_000) {
        while (requests.get() > 0 && System.currentTimeMillis() < end) Thread.sleep(2)
    }

    /** Lets background work (network calls) finish and its results reach the main thread. */
    fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Lets the splash run (the version check, then its wait) until it leaves; the screen it went to. */
    fun leaveSplash(): Int? {
        waitUntil { advance(100); destination() != R.id.splashFragment }
        return destination()
    }

    /** The id of the navigation destination on screen. */
    fun destination(): Int? = activity.findNavController(R.id.mainNavHostFragment).currentDestination?.id

    fun waitForDestination(id: Int): Boolean = waitUntil { destination() == id }

    /** The fragment shown by the navigation host. */
    fun currentFragment(): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment)?.childFragmentManager?.primaryNavigationFragment

    /** Every window on screen: the activity's and those of dialogs and toasts above it. */
    @Suppress("UNCHECKED_CAST")
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        return views.filter { it.visibility == View.VISIBLE }
    }

    /** The texts the user sees, window by window, top window last. */
    fun texts(): List<String> = windows().flatMap { visibleViews(it) }
        .filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }

    fun shows(text: String): Boolean = texts().any { it.contains(text) }

    fun string(id: Int, vararg args: Any): String = activity.getString(id, *args)

    fun <T : View> view(id: Int): T = windows().reversed().mapNotNull { it.findViewById<T>(id) }.firstOrNull { it.isShown }
        ?: throw AssertionError("no view ${activity.resources.getResourceEntryName(id)} on screen")

    fun click(id: Int) {
        view<View>(id).performClick()
        settle()
    }

    fun type(id: Int, text: String) {
        view<EditText>(id).setText(text)
        settle()
    }

    /** Saves a picture of the screen as target/screens/<name>.png. */
    fun screenshot(name: String): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (window in windows()) {
            val location = IntArray(2).also { window.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(location[0].toFloat(), location[1].toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private fun visibleViews(view: View): List<View> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { visibleViews(view.getChildAt(it)) }
        else -> listOf(view)
    }

    private fun resetStatic(owner: String, field: String) {
        val type = try { Class.forName(owner) } catch (e: ClassNotFoundException) { return }
        val target = try { type.getDeclaredField(field) } catch (e: NoSuchFieldException) {
            Class.forName("$owner\$Companion").getDeclaredField(field)
        }
        target.isAccessible = true
        target.set(null, null)
    }
}
