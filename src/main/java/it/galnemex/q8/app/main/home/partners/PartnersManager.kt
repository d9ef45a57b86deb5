package it.galnemex.q8.app.main.home.partners

import android.content.Context
import android.view.View
import it.galnemex.q8.app.main.home.HomeFragment
import java.util.Date

class PartnersManager(
    val view: View?,
    val context: Context?,
    val fragment: HomeFragment
) {
    //region Methods

    fun daysUntil(date: Date?): Long {
        if (date != null) {
            val delta: Long = date.time - Date().time
            return (delta / (1000 * 60 * 60 * 24) % 365 + 1)
        }
        return 0
    }

    //endregion
}
