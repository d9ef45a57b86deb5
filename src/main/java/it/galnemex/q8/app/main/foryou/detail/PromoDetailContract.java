/*
 * Both presenter actions show the loader, start one SDK call, and hand each outcome to a consumer
 * built with this presenter, which reaches the view through it. The pay-token request and the
 * promotion activation each keep no handle to their subscription.
 */
package it.galnemex.q8.app.main.foryou.detail;

import it.galnemex.q8.base.BaseContract;
import it.galnemex.q8.data.models.Promo;
import android.annotation.SuppressLint;
import app.main.foryou.detail.callbacks.LoaderHideErrorConsumer;
import app.main.foryou.detail.callbacks.PortfolioTokenConsumer;
import app.main.foryou.detail.callbacks.ErrorToastConsumer;
import app.main.foryou.detail.callbacks.PromoResponseConsumer;
import it.obtaria.galnemex.analytics.analytics.EventType;
import it.obtaria.galnemex.analytics.analytics.StarQ8SdkAnalytics;
import java.util.Collections;
import it.obtaria.galnemex.StarQ8Sdk;

public interface PromoDetailContract {

    interface View extends BaseContract.BaseView {
        void openConvertPointModal(String token);

        void showPortfolioModal(String token);

        void updatePromoUsageInfo(Promo promo);
    }

    final class Presenter extends BaseContract.BasePresenter<PromoDetailContract.View> {
        /**
         * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
         */
        @SuppressLint({"CheckResult"})
        public final void requestPayToken() {
            PromoDetailContract.View view = (PromoDetailContract.View) getView();
            if (view != null) {
                view.showLoader(true);
            }
            // The token goes to PortfolioTokenConsumer, and a failure goes to
            // LoaderHideErrorConsumer.
            StarQ8Sdk.Companion.API().dPayTokenBT().subscribe(new PortfolioTokenConsumer(this), new LoaderHideErrorConsumer(this));
        }
    
        /**
         * Activates the promotion (logged under the offer's name); the updated promotion comes
         * back to the view through PromoResponseConsumer.
         */
        @SuppressLint({"CheckResult"})
        public final void activatePromo(String id, String offerName) {
            PromoDetailContract.View view = (PromoDetailContract.View) getView();
            if (view != null) {
                view.showLoader(true);
            }
            // The event name is offerName plus ":activate", so offer "Summer" gives
            // "Summer:activate", with the single attribute offer-name. It is logged before the
            // request, so it is logged even when activation fails.
            StarQ8SdkAnalytics.Companion.Analytics().logEvent(EventType.ACTION, offerName + ":activate",
                    Collections.singletonMap("offer-name", offerName), null, null);
            // A failure goes to ErrorToastConsumer.
            StarQ8Sdk.Companion.API().activatePromo(id, null).subscribe(new PromoResponseConsumer(this), new ErrorToastConsumer(this));
        }
    }
}
