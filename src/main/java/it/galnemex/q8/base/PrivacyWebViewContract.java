/*
 * Privacy web view contract; the presenter adds nothing to its base.
 */
package it.galnemex.q8.base;



public interface PrivacyWebViewContract {

    final class Presenter extends BaseContract.BasePresenter<BaseContract.BaseView> {
    }
}
