package it.galnemex.q8.app.main.foryou.list

import it.obtaria.galnemex.api.enums.PromoOrder

class PromoOrderFilterCallback(val fragment: PromoListFragment) : (PromoOrder) -> Unit {
    /**
     * Changing the order reloads the promos, with the loader, as a targeted update.
     */
    override fun invoke(it: PromoOrder) {
        (fragment.presenter as PromoListContract.Presenter).apply {
            order = it
            newPromo(false, true)
        }
    }
}
