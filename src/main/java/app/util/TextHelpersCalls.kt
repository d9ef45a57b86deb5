/*
 * Static forwarders for Java callers. Each runs a Kotlin runtime check, a Bundle lookup or a fixed
 * run of StringBuilder appends, and returns at once without keeping any state.
 */
package app.util

import android.os.Bundle
import kotlin.jvm.internal.Intrinsics

/**
 * The small helpers that callers reach as TextHelpers.x (the rest of TextHelpers.kt is left out of
 * the build, see the README).
 */
object TextHelpers {

    @JvmStatic
    fun mapOfPair(key: String, value: String): Map<String, String> = key.mapOfPair(value)

    /**
     * The callback gets error, not checkedError, which is only checked. A null in either check
     * throws before the callback runs, and the message names callbackName or expression.
     */
    @JvmStatic
    fun invokeWithCheck(
        callback: ((Throwable?) -> Any?)?,
        callbackName: String?,
        checkedError: Throwable?,
        expression: String?,
        error: Throwable?
    ) {
        Intrinsics.checkNotNullParameter(callback, callbackName)
        Intrinsics.checkNotNullExpressionValue(checkedError, expression)
        callback!!.invoke(error)
    }

    @JvmStatic
    fun bundleHasKey(bundle: Bundle?, bundleName: String?, type: Class<*>, key: String?): Boolean {
        Intrinsics.checkNotNullParameter(bundle, bundleName)
        // The loader is set before containsKey, which unpacks the bundle, so that values of the
        // app's own classes can be read.
        bundle!!.classLoader = type.classLoader
        return bundle.containsKey(key)
    }

    @JvmStatic
    fun appendFour(builder: StringBuilder, first: String?, second: String?, third: String?, fourth: String?) {
        builder.append(first)
        builder.append(second)
        builder.append(third)
        builder.append(fourth)
    }

    /**
     * For example, builder "a=", true and ')' give "a=true)".
     */
    @JvmStatic
    fun appendBooleanAndClose(builder: StringBuilder, value: Boolean, suffix: Char): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    /**
     * A null value is appended as the text "null".
     */
    @JvmStatic
    fun newBuilderString(value: String?): StringBuilder {
        return StringBuilder().append(value)
    }

    @JvmStatic
    fun appendStrCharStr(builder: StringBuilder, first: String?, separator: Char, second: String?) {
        builder.append(first)
        builder.append(separator)
        builder.append(second)
    }
}

/** One analytics attribute: this name with that value. */
fun String.mapOfPair(value: String): Map<String, String> = mapOf(this to value)
