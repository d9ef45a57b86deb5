package it.galnemex.q8.app.main.foryou.list

import it.obtaria.galnemex.api.enums.PromoOrder

class PromoOrderFilterCallback(val fragment: PromoListFragment) : (PromoOrder) -> Unit {
    /**
     * Changing the order reloads the promos with reset false and isOrderUpdate true.
     */
    override fun invoke(it: PromoOrder) {
        (fragment.presenter as PromoListContract.Presenter).apply {
            order = it
            newPromo(reset = false, isOrderUpdate = true)
        }
    }
}
