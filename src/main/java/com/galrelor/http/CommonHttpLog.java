/*
 * Implements IHttpLog by writing all the fields of one HttpLogDetails to Logger.d as a single
 * debug entry.
 */
package com.galrelor.http;

import com.galrelor.log.Logger;

/**
 * Writes each exchange to the SDK log.
 */
public class CommonHttpLog implements IHttpLog {
    @Override
    public void log(HttpLogDetails details) {
        // Each %s takes String.valueOf of its value, so a null field prints as null.
        Logger.d("url: %s\n\nmethod: %s\n\nparams: %s\n\nmessage: %s, code: %s\n\nresponse: %s\n\nelapsed time: %sms",
                details.getUrl(), details.getMethod(), details.getParams(), details.getMessage(),
                details.getCode(), details.getResponse(), details.getElapsedTime());
    }
}
