package it.galnemex.q8.app.main.foryou.detail;

import it.galnemex.q8.base.BaseContract$BaseView;
import it.galnemex.q8.data.models.Promo;

/**
 * Promo detail screen callbacks; both modal methods receive a token string.
 */
public interface PromoDetailContract$View extends BaseContract$BaseView {
    void openConvertPointModal(String token);

    void showPortfolioModal(String token);

    void updatePromoUsageInfo(Promo promo);
}
