package it.galnemex.q8.app.main.foryou.detail;

import it.galnemex.q8.base.BaseContract;
import it.galnemex.q8.data.models.Promo;
import android.annotation.SuppressLint;
import app.main.foryou.detail.callbacks.LoaderHideErrorConsumer;
import app.main.foryou.detail.callbacks.PortfolioTokenConsumer;
import it.obtaria.galnemex.StarQ8Sdk;

public interface PromoDetailContract {

    /**
     * Promo detail screen callbacks; both modal methods receive a token string.
     */
    interface View extends BaseContract.BaseView {
        void openConvertPointModal(String token);

        void showPortfolioModal(String token);

        void updatePromoUsageInfo(Promo promo);
    }

    final class Presenter extends BaseContract.BasePresenter<PromoDetailContract.View> {
        /**
         * The returned Disposable is dropped, so detaching the view cannot cancel this request.
         */
        @SuppressLint({"CheckResult"})
        public final void requestPayToken() {
            PromoDetailContract.View view = (PromoDetailContract.View) getView();
            // The loader is shown before the request starts, and only if a view is attached.
            if (view != null) {
                view.showLoader(true);
            }
            // Success goes to PortfolioTokenConsumer, failure to LoaderHideErrorConsumer.
            StarQ8Sdk.Companion.API().dPayTokenBT().subscribe(new PortfolioTokenConsumer(this), new LoaderHideErrorConsumer(this));
        }
    }
}
