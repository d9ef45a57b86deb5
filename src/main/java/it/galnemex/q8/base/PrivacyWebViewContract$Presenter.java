package it.galnemex.q8.base;

/**
 * Presenter for the privacy web view, typed on Object and adding nothing to the base.
 */
public final class PrivacyWebViewContract$Presenter extends BaseContract$BasePresenter<Object> {
}
