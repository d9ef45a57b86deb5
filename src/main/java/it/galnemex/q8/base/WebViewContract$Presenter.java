package it.galnemex.q8.base;

/**
 * Presenter for the generic web view; it adds nothing to the base.
 */
public final class WebViewContract$Presenter extends BaseContract$BasePresenter<WebViewContract$View> {
}
