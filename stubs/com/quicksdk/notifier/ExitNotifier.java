/* Stand-in for QuickSDK's ExitNotifier (a channel sign-in and billing service, not rebuilt here). */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();
    void onFailed(String code, String msg);
}
