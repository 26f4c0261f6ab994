/*
 * Writes each LoggingDetails as one multi-line debug entry through Logger.d, with one labelled
 * line per field.
 */
package com.galrelor.http;

import com.galrelor.log.Logger;

public class HttpLogging implements Logging {
    @Override
    public void log(LoggingDetails details) {
        Logger.d("url: %s\n\nmethod: %s\n\nparams: %s\n\nmessage: %s, code: %s\n\nresponse: %s\n\nelapsed time: %sms",
                details.getUrl(), details.getMethod(), details.getParams(), details.getMessage(),
                details.getCode(), details.getResponse(), details.getElapsedTime());
    }
}
