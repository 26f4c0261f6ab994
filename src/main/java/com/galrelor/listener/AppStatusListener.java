package com.galrelor.listener;

/**
 * Told by App when the app comes to the foreground or goes to the background.
 */
public interface AppStatusListener {

    void onForeground();

    void onBackground();
}
