package com.adobe.marketing.mobile;

/**
 * Stand-in for the Adobe Experience Platform Mobile SDK, which is not served here: the callback
 * through which its calls answer.
 */
public interface AdobeCallback<T> {
    void call(T value);
}
