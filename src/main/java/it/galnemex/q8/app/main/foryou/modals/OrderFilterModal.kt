/*
 * A bottom sheet that lets the user pick one of three promo sort orders. onViewCreated highlights
 * the order passed in the arguments under SELECTED_ORDER and wires the three rows, and a tap
 * stores the choice in selectedOrder and dismisses the sheet. onDismiss then reports the stored
 * order through orderCallback, so the choice reaches the caller through the dismissal rather than
 * straight from the click. Closing the sheet without a tap reports nothing, unless selectedOrder
 * was set beforehand by a caller.
 */
package it.galnemex.q8.app.main.foryou.modals

import android.content.DialogInterface
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import it.obtaria.galnemex.api.enums.PromoOrder
import it.q8.app.clubq8.R
import it.galnemex.q8.ext.setOnDebouncedClickListener
import it.galnemex.q8.base.RoundedBottomSheetDialogFragment

class OrderFilterModal : RoundedBottomSheetDialogFragment() {
    /**
     * Stays null until a row is tapped, unless a caller sets it; whatever it holds when the sheet
     * closes is what onDismiss reports.
     */
    var selectedOrder: PromoOrder? = null

    /**
     * Called once per dismissal, and only when selectedOrder is non-null.
     */
    var orderCallback: ((PromoOrder) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.modal_order_filter, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // When the dialog is closed, pass on the last order the user picked, if any
        selectedOrder?.let { order ->
            orderCallback?.invoke(order)
        }
    }

    override fun onStart() {
        super.onStart()
        context?.let {
            // A dimAmount of zero leaves the screen behind undarkened, and the window gets a solid
            // cobalt_70 background instead; nothing changes when the fragment has no context.
            dialog?.window?.attributes?.dimAmount = 0f
            dialog?.window?.setBackgroundDrawable(ColorDrawable().also { drawable ->
                drawable.color = ContextCompat.getColor(it, R.color.cobalt_70)
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { args ->
            when (args.getSerializable("SELECTED_ORDER") as PromoOrder?) {
                PromoOrder.NEW -> {
                    requireView().findViewById<AppCompatTextView>(R.id.txtOrderNew)
                        .setTypeface(null, Typeface.BOLD)
                    requireView().findViewById<AppCompatTextView>(R.id.txtOrderNew)
                        .setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.lightish_blue_two
                            )
                        )
                }
                PromoOrder.EXPIRING -> {
                    requireView().findViewById<AppCompatTextView>(R.id.txtOrderExpiring)
                        .setTypeface(null, Typeface.BOLD)
                    requireView().findViewById<AppCompatTextView>(R.id.txtOrderExpiring)
                        .setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.lightish_blue_two
                            )
                        )
                }
                PromoOrder.USED -> {
                    requireView().findViewById<AppCompatTextView>(R.id.txtOrderUsed)
                        .setTypeface(null, Typeface.BOLD)
                    requireView().findViewById<AppCompatTextView>(R.id.txtOrderUsed)
                        .setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.lightish_blue_two
                            )
                        )
                }
                else -> {}
            }
        }
        // Each row records its order and then closes the sheet; orderCallback runs later from
        // onDismiss, not from this click handler.
        requireView().findViewById<AppCompatTextView>(R.id.txtOrderNew).setOnDebouncedClickListener {
            selectedOrder = PromoOrder.NEW
            dismiss()
        }
        requireView().findViewById<AppCompatTextView>(R.id.txtOrderExpiring)
            .setOnDebouncedClickListener {
                selectedOrder = PromoOrder.EXPIRING
                dismiss()
            }
        requireView().findViewById<AppCompatTextView>(R.id.txtOrderUsed).setOnDebouncedClickListener {
            selectedOrder = PromoOrder.USED
            dismiss()
        }
    }
}
