/*
 * Reloads FAQs for the first checked chip. When every chip is cleared the list is empty, and
 * nothing reloads.
 */
package app.ui.assistance

import com.google.android.material.chip.ChipGroup
import it.galnemex.q8.app.assistance.AssistanceContract
import it.galnemex.q8.app.assistance.AssistanceFragment

class AssistanceChipListener(val fragment: AssistanceFragment) : ChipGroup.OnCheckedStateChangeListener {
    override fun onCheckedChanged(group: ChipGroup, checkedIds: MutableList<Int>) {
        // The cast throws if the fragment's presenter is of another type.
        if (checkedIds.isNotEmpty()) (fragment.presenter as AssistanceContract.Presenter).getFaqs(checkedIds[0])
    }
}
