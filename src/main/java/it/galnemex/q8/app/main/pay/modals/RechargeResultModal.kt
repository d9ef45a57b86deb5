/*
 * Bottom sheet that reports the outcome of a recharge from two flags passed through newInstance.
 * onAttach reads the flags back from the arguments, and onViewCreated uses them to choose the
 * texts and icon. The sheet then closes itself after 15 seconds.
 */
package it.galnemex.q8.app.main.pay.modals

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import it.q8.app.clubq8.R
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RechargeResultModal: RoundedBottomSheetDialogFragment() {


    private var success = false

    private var bonifico = false
    /**
     * getBoolean returns false for a missing key, so the let blocks are skipped only when
     * arguments is null, and then both flags stay false.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.getBoolean("success")?.let {
            this.success = it
        }
        arguments?.getBoolean("bonifico")?.let {
            this.bonifico = it
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.modal_recharge_result, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // There are three outcomes. If success is false, the title, subtitle and icon switch to
        // their error versions. If success is true and bonifico is false, only the subtitle
        // changes. If both are true, the layout's own texts stay. For example, newInstance(true,
        // false) shows the layout's title with recharge_modal_success_subtitle.
        if(!success) {
            requireView().findViewById<TextView>(R.id.txtRechargeResultTitle)?.apply {
                text = resources.getText(R.string.recharge_modal_error_title)
            }
            requireView().findViewById<TextView>(R.id.txtRechargeResultSubtitle)?.apply {
                text = resources.getText(R.string.recharge_modal_error_subtitle)
            }
            requireView().findViewById<AppCompatImageView>(R.id.ivRechargeResult).apply {
                setImageResource(R.drawable.ic_error_circle_x)
            }
        } else if(!bonifico) {
            requireView().findViewById<TextView>(R.id.txtRechargeResultSubtitle)?.apply {
                text = resources.getText(R.string.recharge_modal_success_subtitle)
            }
        }
        // The fragment's lifecycleScope cancels the 15000 ms wait if the fragment is destroyed
        // first; dismissAllowingStateLoss avoids the exception a plain dismiss throws after state
        // has been saved.
        lifecycleScope.launch {
            delay(15000L)
            dismissAllowingStateLoss()
        }
    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }



    override fun onStart() {
        super.onStart()
        // Same window styling as PortfolioModal: no dim and a cobalt_70 background, applied only
        // while a context is attached.
        context?.let {
            dialog?.window?.attributes?.dimAmount = 0.0f
            dialog?.window?.setBackgroundDrawable(
                ColorDrawable().apply {
                    color = ContextCompat.getColor(it, R.color.cobalt_70)
                }
            )
        }
    }
    companion object {
        /**
         * These keys must match the ones read in onAttach; arguments survive recreation, which
         * constructor parameters do not.
         */
        fun newInstance(success: Boolean, bonifico: Boolean): RechargeResultModal {
            return RechargeResultModal().apply {
                arguments = Bundle().apply {
                    putBoolean("success", success)
                    putBoolean("bonifico", bonifico)
                }
            }
        }

    }
}
