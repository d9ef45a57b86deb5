package it.galnemex.q8.ext

import it.galnemex.q8.app.MainActivity

/** A warning that stops nothing, such as a stored payment that does not fit this station. */
fun MainActivity.showWarningToastWithResults(message: String) = showErrorToast(message)
