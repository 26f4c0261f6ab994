// Stand-in for the Facebook SDK's LoggingBehavior: the log categories FacebookSdk.addLoggingBehavior takes.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
