// Stand-in for the LINE login SDK's LineApiError: why a call or a login failed.
package com.linecorp.linesdk;

public class LineApiError {

    private final String mMessage;

    public LineApiError(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return "LineApiError{message='" + mMessage + "'}";
    }
}
