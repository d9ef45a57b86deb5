/*
 * RxJava error consumer that casts each error to Throwable and then does nothing with it.
 */
package app.main.pay.listeners;

import io.reactivex.functions.Consumer;


public final class PortfolioBlankErrorConsumer
implements Consumer {

    /**
     * One stateless instance, created when the class loads and shared by every subscriber.
     */
    public static final PortfolioBlankErrorConsumer INSTANCE;

    static {
        PortfolioBlankErrorConsumer portfolioBlankErrorConsumer = new PortfolioBlankErrorConsumer();
        INSTANCE = portfolioBlankErrorConsumer;
    }

    @Override
    public final void accept(Object throwableObj) {
        Throwable throwable = (Throwable) throwableObj;
        // The error is ignored.
    }
}
