/*
 * Web view contract whose view can open a catalog detail from a string.
 */
package it.galnemex.q8.base;



public interface WebViewContract {

    interface View extends BaseContract.BaseView {
        void goToCatalogDetail(String str);
    }

    final class Presenter extends BaseContract.BasePresenter<WebViewContract.View> {
    }
}
