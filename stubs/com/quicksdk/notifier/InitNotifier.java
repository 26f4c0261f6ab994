/* Stand-in for QuickSDK's InitNotifier (a channel sign-in and billing service, not rebuilt here). */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String code, String msg);
}
