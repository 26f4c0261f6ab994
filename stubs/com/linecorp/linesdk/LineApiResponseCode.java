// Stand-in for the LINE login SDK's LineApiResponseCode: how a call or a login ended.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    INTERNAL_ERROR
}
