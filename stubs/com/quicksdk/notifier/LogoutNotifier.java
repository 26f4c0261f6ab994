/* Stand-in for QuickSDK's LogoutNotifier (a channel sign-in and billing service, not rebuilt here). */
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();
    void onFailed(String code, String msg);
}
