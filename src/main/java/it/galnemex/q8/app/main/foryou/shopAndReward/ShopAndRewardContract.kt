/*
 * Pairs a presenter holding the stored user and the base program URL with a view that loads a URL
 * and token.
 */
package it.galnemex.q8.app.main.foryou.shopAndReward

import it.obtaria.galnemex.api.model.auth.ClientResponse
import it.galnemex.q8.base.BaseContract
import it.galnemex.q8.data.storage.Preferences

interface ShopAndRewardContract {
    class Presenter : BaseContract.BasePresenter<View>() {
        /**
         * Read from Preferences on first access, then kept for this presenter's life.
         */
        val user: ClientResponse? by lazy { Preferences.user }
        val programUrl: String = "https://www.fuel-club.example/club/programma-shop-reward-mobile"
    }

    interface View : BaseContract.BaseView {
        fun loadShopAndreward(url: String,token:String)
    }
}
