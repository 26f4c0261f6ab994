// Stand-in for the Facebook SDK's LoginBehavior: how LoginManager opens the login screen.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
