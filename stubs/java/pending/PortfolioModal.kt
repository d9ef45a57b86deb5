/*
 * Pending stand-in: the first-commit class of the same name (Pay/Other area) is not in the build
 * yet, and the main screen's pages need it to compile. Only the members that the built code calls.
 * Delete this file when the pay branch brings the real class into the build.
 */
package it.galnemex.q8.app.main.pay.modals
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment
class PortfolioModal : RoundedBottomSheetDialogFragment()
