/*
 * Stand-in for Anko's sdk27 coroutine listeners (org.jetbrains.anko), a deprecated library that is
 * not served here: the one listener the app calls, on the main thread.
 */
package org.jetbrains.anko.sdk27.coroutines

import android.view.View

fun View.onScrollChange(handler: (v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) -> Unit) =
    setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY -> handler(v, scrollX, scrollY, oldScrollX, oldScrollY) }
