package it.galnemex.q8.base;

public interface WebViewContract$View extends BaseContract$BaseView {
    /**
     * Opens the catalog detail identified by the string taken from the web content.
     */
    void goToCatalogDetail(String str);
}
